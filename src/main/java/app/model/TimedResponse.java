/*
 * Wraps a Timed value, whose only field is a long timestamp, in a ValueHolder.
 */
package app.model;

import app.meta.NameAlias;
import app.storage.ValueHolder;

public class TimedResponse extends ValueHolder<TimedResponse.Timed> {

    public class Timed {

        @NameAlias(value = "")
        public long timestamp;
    }
}
