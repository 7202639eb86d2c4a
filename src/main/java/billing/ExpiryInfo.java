/*
 * Entity with one long expiry value, its field mapped through a NameAlias annotation.
 */
package billing;

import app.meta.NameAlias;
import app.storage.BaseEntity;

public class ExpiryInfo extends BaseEntity {
    @NameAlias("")
    public long expiresAt;
}
