/*
 * A generic mutable holder; the subclass or caller chooses the type of data.
 */
package yc;

/** A message sent to the game server: its route and its body. */
public class Entry<T> {
    public String name;
    public T data;
}
