/*
 * Wraps a Row, an inner class with no fields, in a ValueHolder.
 */
package app.model;

import app.storage.ValueHolder;

public class ListResponse extends ValueHolder<ListResponse.Row> {

    public class Row {

    }
}
