/*
 * Models preferences as a Holder wrapping Settings, whose Session list carries keyed entries with
 * lifetimes. Settings.merge folds another Settings into this one, and Session decides validity
 * from SessionTimer and equality from its key alone.
 */
package app.model2;

import android.text.TextUtils;

import app.analytics2.SessionTimer;
import app.crypto.XorCipher;
import app.meta.NameAlias;
import base.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Preferences extends BaseModel<Preferences.Holder> {

    public class Holder {

        @NameAlias("")
        public Settings settings;

    }

    public static class Settings {

        @NameAlias("")
        public List<Session> items;

        @NameAlias("")
        public boolean enabled;

        @NameAlias("")
        public String mode;

        @NameAlias("")
        public int limit = Integer.MIN_VALUE;

        @NameAlias("")
        public float scale = 0.0f;

        @NameAlias("")
        public float ratio = -1f;

        /**
         * Needs a non-null other. Each field copies only when other's value is not its unset
         * marker: limit 5 merged with MIN_VALUE stays 5, but merged with 0 becomes 0; scale is
         * skipped only at 0.0f, and ratio only when negative. mode is never merged.
         */
        public void merge(Settings other, JSONObject ref) {

            if (other.items != null) {
                items = other.items;
            }

            if (other.limit != Integer.MIN_VALUE) {
                limit = other.limit;
            }

            if (other.scale != 0.0f) {
                scale = other.scale;
            }

            // With a ref, enabled takes the ref's boolean, and a JSONException leaves it
            // unchanged. Without one, enabled can only turn from false to true.
            if (ref != null) {

                try {
                    boolean flag = ref.getBoolean(XorCipher.xorDecodeToString(new byte[]{}, ""));

                    if (flag != enabled)
                        enabled = flag;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!enabled && other.enabled != enabled) {
                    enabled = other.enabled;
                }
            }

            if (other.ratio >= 0f) {
                ratio = other.ratio;
            }

        }

    }

    public class Session {

        @NameAlias("")
        public String key;

        @NameAlias("")
        public int ttlSeconds;

        @NameAlias("")
        public int maxAge;

        @NameAlias("")
        public String source;

        @NameAlias("")
        public String etag;

        public boolean isValid() {
            // A zero value never lapses.
            if (ttlSeconds == 0) return true;
            // 1000L forces long math, so large ttlSeconds cannot overflow; the result is compared
            // directly with SessionTimer's elapsed value.
            long expiry = ttlSeconds * 1000L;
            long elapsed = SessionTimer.getInstance().getElapsed();
            return expiry > elapsed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // The exact class match means subclasses never equal a Session, and TextUtils.equals
            // treats two null keys as equal, matching hashCode's 0.
            if (o == null || Session.class != o.getClass())
                return false;
            return TextUtils.equals(((Session) o).key, key);
        }

        @Override
        public int hashCode() {
            return key != null ? key.hashCode() : 0;
        }
    }

}
