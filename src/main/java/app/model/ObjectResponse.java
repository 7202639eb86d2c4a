/*
 * Wraps an Element, an inner class with no fields, in a ValueHolder.
 */
package app.model;

import app.storage.ValueHolder;

public class ObjectResponse extends ValueHolder<ObjectResponse.Element> {

    public class Element {

    }
}
