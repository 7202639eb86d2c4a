/*
 * A mutable reply holder whose fields stay at zero and null until something sets them.
 */
package app.storage;

/** A server reply: result code, message and the data it carries. */
public class ValueHolder<T> {
    public int code;
    public String message;
    public T data;

    public ValueHolder() {
    }
}
