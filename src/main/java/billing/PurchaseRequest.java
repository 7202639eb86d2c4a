/*
 * Request entity carrying a list of SKU strings, plus three type constants that the class itself
 * never reads.
 */
package billing;

import java.util.List;

import app.crypto.XorCipher;
import app.meta.NameAlias;
import app.storage.BaseEntity;

public class PurchaseRequest extends BaseEntity {
    @NameAlias("")
    public List<String> skus;

    /**
     * Each constant is decoded once, when the class is initialised.
     */
    public static final String TYPE_EXCHANGE = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String TYPE_NONE = XorCipher.xorDecodeToString(new byte[]{}, "");
    public static final String TYPE_SUBSCRIBE = XorCipher.xorDecodeToString(new byte[]{}, "");
}
