package base;

import app.storage.ValueHolder;

/** A server reply of the new path: the same code, message and data as {@link ValueHolder}. */
public class BaseModel<T> extends ValueHolder<T> {
}
