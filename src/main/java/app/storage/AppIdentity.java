/*
 * Holds one server message as two public strings. The constructor takes the route first and the
 * text second.
 */
package app.storage;

/** A message from the game server on the legacy path: its route in {@code version}, its JSON text in {@code name}. */
public class AppIdentity {
    public String name;
    public String version;

    public AppIdentity(String version, String name) {
        this.version = version;
        this.name = name;
    }
}
