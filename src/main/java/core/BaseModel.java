package core;

import yc.Entry;

/** A request to the game server: the route in {@code name}, the body in {@code data}. */
public class BaseModel<T> extends Entry<T> {
}
