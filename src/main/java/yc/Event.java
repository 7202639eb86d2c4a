/*
 * Both fields are plain strings; callers parse the body.
 */
package yc;

/** A message from the game server: its route and its body as JSON text. */
public class Event {
    public String name;
    public String data;
}
