/*
 * Result envelope holding an int code, a message and an untyped data payload that readers must
 * cast.
 */
package billing;

import app.meta.NameAlias;
import app.storage.BaseEntity;

public class ResultWrapper extends BaseEntity{
    @NameAlias("")
    public int code;

    @NameAlias("")
    public String message;

    @NameAlias("")
    public Object data;
}
