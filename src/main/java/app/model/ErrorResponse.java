/*
 * Wraps a Detail, an inner class with no fields, in a ValueHolder.
 */
package app.model;

import app.storage.ValueHolder;

public class ErrorResponse extends ValueHolder<ErrorResponse.Detail> {

    public class Detail {

    }
}
