/*
 * Entity with one long timestamp field, mapped through a NameAlias annotation.
 */
package billing;

import app.meta.NameAlias;
import app.storage.BaseEntity;

public class TimeRecord extends BaseEntity {
    @NameAlias("")
    public long epochMillis;
}
