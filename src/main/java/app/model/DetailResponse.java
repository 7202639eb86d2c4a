/*
 * Wraps a Record, an inner class with no fields, in a ValueHolder.
 */
package app.model;

import app.storage.ValueHolder;

public class DetailResponse extends ValueHolder<DetailResponse.Record> {

    public class Record {

    }
}
