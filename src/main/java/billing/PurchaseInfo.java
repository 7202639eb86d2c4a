/*
 * Data holder for a single purchase record, built on BaseEntity with every field tagged by a
 * NameAlias annotation. Price details and item details sit in two nested static classes that the
 * top-level record refers to through the priceInfo and details fields. The class has no methods.
 * Apart from the defaults below, every field starts at the Java default of null, zero or false
 * until something assigns it.
 */
package billing;

import java.util.List;

import app.crypto.XorCipher;
import app.meta.NameAlias;
import app.storage.BaseEntity;

public class PurchaseInfo extends BaseEntity {
    @NameAlias("")
    public PriceInfo priceInfo;

    @NameAlias("")
    public String productId;

    @NameAlias("")
    public long purchaseTime;

    @NameAlias("")
    public String orderId;

    @NameAlias("")
    public String token;

    @NameAlias("")
    public boolean autoRenewing;

    @NameAlias("")
    public String packageName;

    @NameAlias("")
    public String description;

    @NameAlias("")
    public String state;

    @NameAlias("")
    public String remark;

    @NameAlias("")
    public int quantity;

    @NameAlias("")
    public PurchaseDetails details;

    /**
     * Starts at zero on each new instance.
     */
    @NameAlias("")
    public int retryCount = 0;

    /**
     * Decoded once per instance when the object is built, so every new record starts with the same
     * source and region values.
     */
    @NameAlias("")
    public String source = XorCipher.xorDecodeToString(new byte[]{}, "");

    @NameAlias("")
    public String region = XorCipher.xorDecodeToString(new byte[]{}, "");

    /**
     * Amount is kept as a String next to its currency and display forms, so no numeric parsing
     * happens in this class.
     */
    public static class PriceInfo {
        @NameAlias("")
        public String currency;

        @NameAlias("")
        public String amount;

        @NameAlias("")
        public String formatted;

        @NameAlias("")
        public String symbol;
    }


    public static class PurchaseDetails {
        @NameAlias("")
        public String title;

        @NameAlias("")
        public String url;

        @NameAlias("")
        public String thumbnail;

        @NameAlias("")
        public String category;

        @NameAlias("")
        public String author;

        @NameAlias("")
        public int versionCode;

        @NameAlias("")
        public int rating;

        /**
         * Not initialised here, so it stays null until assigned.
         */
        @NameAlias("")
        public List<String> tags;

        @NameAlias("")
        public String summary;

        @NameAlias("")
        public int count;

        @NameAlias("")
        public String extra;
    }
}
