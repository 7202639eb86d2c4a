package app.storage;

/** Base of the request bodies sent to the game server as JSON. */
public class BaseEntity {
}
