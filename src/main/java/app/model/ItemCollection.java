/*
 * Holds a list of Item entries through ValueHolder. Each Item carries an id, a version, a title, a
 * rating, a ResultEnvelope.Product and a Tag. Two static key strings come from XorCipher.
 */
package app.model;

import java.util.List;

import app.crypto.XorCipher;
import app.meta.NameAlias;
import app.storage.ValueHolder;

public class ItemCollection extends ValueHolder<List<ItemCollection.Item>> {

    /**
     * Computed once during class initialization, so every read of KEY_PREFIX and KEY_SUFFIX
     * returns the same value.
     */
    public static final String KEY_PREFIX = XorCipher.xorDecodeToString(new byte[]{}, "");

    public static final String KEY_SUFFIX = XorCipher.xorDecodeToString(new byte[]{}, "");

    public class Item {

        @NameAlias(value = "")
        public int id;

        @NameAlias(value = "")
        public int version;

        @NameAlias(value = "")
        public String title;

        @NameAlias(value = "")
        public float rating;

        @NameAlias(value = "")
        public ResultEnvelope.Product product;

        @NameAlias(value = "")
        public Tag tag;
    }

    public class Tag {

        @NameAlias(value = "")
        public String label;
    }
}
