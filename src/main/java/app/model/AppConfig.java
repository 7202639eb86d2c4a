/*
 * Describes a configuration payload as public fields that AppConfig carries through ValueHolder.
 * Payload groups a timestamp, an id, settings, a token, limits, an extras map and a status layout.
 * Settings.readFrom refreshes its three fields from a JSONObject, and each key read passes the
 * field's current value as the fallback.
 */
package app.model;

import java.util.Map;

import org.json.JSONObject;

import app.crypto.XorCipher;
import app.meta.NameAlias;
import app.storage.ValueHolder;
import app.util.JsonOptions;

public class AppConfig extends ValueHolder<AppConfig.Payload> {

    public static class Payload {

        @NameAlias(value = "")
        public long timestamp;

        @NameAlias(value = "")
        public String id;

        @NameAlias(value = "")
        public Settings meta;

        @NameAlias(value = "")
        public Token token;

        @NameAlias(value = "")
        public Limits limits;

        @NameAlias(value = "")
        public Map<String, Object> extras;

        /**
         * Fully qualified because the simple name AppConfig in this file means app.model.AppConfig
         * itself.
         */
        @NameAlias(value = "")
        public app.model2.AppConfig.Layout status = null;
    }

    /**
     * Token, Settings and Limits are inner classes, so each instance needs an enclosing AppConfig.
     */
    public class Token {
        @NameAlias(value = "")
        public String code;
    }

    public class Settings {

        @NameAlias(value = "")
        public String name;

        @NameAlias(value = "")
        public String url;

        @NameAlias(value = "")
        public boolean enabled = false;

        public void readFrom(Settings other, JSONObject object) {
            if (object != null) {
                try {
                    enabled = JsonOptions.getBooleanOr(object, XorCipher.xorDecodeToString(new byte[]{}, ""), enabled);
                    name = JsonOptions.getStringOr(object, XorCipher.xorDecodeToString(new byte[]{}, ""), name);
                    url = JsonOptions.getStringOr(object, XorCipher.xorDecodeToString(new byte[]{}, ""), url);
                } catch (final Exception e) {
                    // Reads done before a failure stay applied: if the name read throws, enabled
                    // is already updated while name and url keep their old values.
                    e.printStackTrace();
                }
            }
        }
    }

    public class Limits {

        @NameAlias(value = "")
        public String title;

        @NameAlias(value = "")
        public String subtitle;

        @NameAlias(value = "")
        public int minVersion = 1;

        @NameAlias(value = "")
        public int maxVersion = 2;
    }
}
