/*
 * Builds one process-wide settings record in init(). Defaults are filled in first. They are then
 * replaced from a JSON config string kept in preferences, but only when a manifest flag allows it
 * and that config holds the required entries. loadConfig parses the stored string into configMap,
 * and hasRequiredConfig and init read configMap by decoded key names. The getters read the inner
 * Settings object, so they return null until init has run. An empty or unparsable stored config
 * leaves the previous configMap in place.
 */
package app.settings;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.SettingsKeys;
import com.appsflyer.ManifestFlags;

import app.util.AppHelper;
import app.crypto.XorCipher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SettingsManager {
    /**
     * Created eagerly at class load. The private constructor does nothing, so application access
     * happens only when methods are called.
     */
    private static final SettingsManager instance = new SettingsManager();
    private final String keyPrefix = XorCipher.decode(new byte[]{}, "");
    /**
     * These are lookup keys into configMap. The entries under keyAppId and keyChannel must both be
     * non-empty for the stored config to be applied.
     */
    private final String keyAppId = XorCipher.decode(new byte[]{}, "");
    private final String keyReferrer = XorCipher.decode(new byte[]{}, "");
    private final String keyInstallId = XorCipher.decode(new byte[]{}, "");
    private final String keyChannel = XorCipher.decode(new byte[]{}, "");
    /**
     * Starts empty and is replaced only by a non-empty parse result, so it is never null.
     */
    private Map<String, String> configMap = new HashMap<>();
    private Settings settings = new Settings();

    // Parses a flat JSON object into a string map, skipping empty keys and a reserved value
    private Map<String, String> parseConfig(String configStr) {
        // Empty input returns null rather than an empty map. loadConfig ignores null, but init
        // passes it straight to setCustomValues, so custom values can end up null.
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(configStr);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    // has() is true for every key that keys() yields, so the value always comes
                    // from getString, which turns numbers and booleans into text.
                    String value = json.has(key) ? json.getString(key) : "";
                    // An entry whose value equals this decoded string is dropped from the map
                    // instead of being stored.
                    if (!TextUtils.equals(value, XorCipher.decode(new byte[]{}, ""))) {
                        map.put(key, value);
                    }
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All three checks must pass. A non-empty preference, a non-empty app id and a non-empty
     * channel are required. For example, a map holding only an app id returns false.
     */
    private boolean hasRequiredConfig() {
        if (TextUtils.isEmpty(AppHelper.getStringPref(AppGlobals.getApplication(), XorCipher.decode(new byte[]{}, ""), ""))) {
            return false;
        }
        if (TextUtils.isEmpty(this.configMap.get(this.keyAppId))) {
            return false;
        }
        return !TextUtils.isEmpty(this.configMap.get(this.keyChannel));
    }

    private void loadConfig() {
        try {
            String storedConfig = AppHelper.getStringPref(AppGlobals.getApplication(), XorCipher.decode(new byte[]{}, ""), "");
            if (TextUtils.isEmpty(storedConfig)) {
                return;
            }
            Map<String, String> parsed = parseConfig(storedConfig);
            // An empty parse result is ignored, so an earlier configMap survives.
            if (parsed != null && !parsed.isEmpty()) {
                this.configMap = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDebuggable() {
        return (AppGlobals.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * An empty id is ignored and leaves any stored value unchanged.
     */
    public void saveCustomerUserId(String customerUserId) {
        if (TextUtils.isEmpty(customerUserId)) {
            return;
        }
        AppHelper.storeMetaDataString(AppGlobals.getApplication(), XorCipher.decode(new byte[]{}, ""), customerUserId);
    }

    /**
     * Unlike saveCustomerUserId, there is no emptiness check, so an empty or null id is passed on
     * to storage.
     */
    public void saveAppId(String appId) {
        AppHelper.storeMetaDataString(AppGlobals.getApplication(), XorCipher.decode(new byte[]{}, ""), appId);
    }

    public String getAppId() {
        return this.settings.getAppId();
    }

    public String getInstallId() {
        return this.settings.getInstallId();
    }

    // Fills in the defaults, then overrides them from the stored config when it is complete
    public void init() {
        // loadConfig must run first, because hasRequiredConfig reads the configMap it fills.
        loadConfig();
        this.settings.setKeys(SettingsKeys.keys);
        this.settings.setCampaign(XorCipher.decode(new byte[]{}, ""));
        this.settings.setChannel(XorCipher.decode(new byte[]{}, ""));
        XorCipher.decode(new byte[]{}, "");
        this.settings.setAppId(XorCipher.decode(new byte[]{}, ""));
        this.settings.setInstallId(XorCipher.decode(new byte[]{}, ""));
        this.settings.setReferrer("");
        // Custom values default to the parse of a decoded string. The result is null if that
        // string is empty or not valid JSON.
        this.settings.setCustomValues(parseConfig(XorCipher.decode(new byte[]{}, "")));
        // If either condition fails, the defaults set above are kept.
        if (ManifestFlags.useStoredSettings() && hasRequiredConfig()) {
            XorCipher.decode(new byte[]{}, "");
            String appId = this.configMap.get(this.keyAppId);
            // The app id is replaced only by a non-empty value. Install id and referrer are
            // overwritten even when their keys are absent, which leaves them null.
            if (!TextUtils.isEmpty(appId)) {
                this.settings.setAppId(appId);
            }
            this.settings.setInstallId(this.configMap.get(this.keyInstallId));
            this.settings.setReferrer(this.configMap.get(this.keyReferrer));
            // The same map object becomes the custom values, so getCustomValues returns configMap
            // itself.
            this.settings.setCustomValues(this.configMap);
        }
        if (isDebuggable()) {
            String summary = XorCipher.decode(new byte[]{}, "") + this.settings.describe();
        }
    }

    public String getChannel() {
        return this.settings.getChannel();
    }

    public String getReferrer() {
        return this.settings.getReferrer();
    }

    public String getCampaign() {
        return this.settings.getCampaign();
    }

    public Map<String, String> getCustomValues() {
        return this.settings.getCustomValues();
    }

    public String[] getKeys() {
        return this.settings.getKeys();
    }

    /**
     * A plain mutable holder. Its setters store what they are given without checks.
     */
    private class Settings {
        private String appId;
        private Map<String, String> customValues;
        private String[] keys;
        private String install_id;
        private String referrer;
        private String campaign;
        private String channel;

        Settings() {
        }

        /**
         * Joins each field after a decoded label. Null fields print as "null", and keys are
         * printed through Arrays.toString.
         */
        public String describe() {
            return XorCipher.decode(new byte[]{}, "") + this.appId + ""
                    + XorCipher.decode(new byte[]{}, "") + this.install_id + ""
                    + XorCipher.decode(new byte[]{}, "") + this.referrer + ""
                    + XorCipher.decode(new byte[]{}, "") + this.customValues
                    + XorCipher.decode(new byte[]{}, "") + Arrays.toString(this.keys)
                    + XorCipher.decode(new byte[]{}, "") + this.campaign + ""
                    + XorCipher.decode(new byte[]{}, "") + this.channel + "";
        }

        /**
         * Stores the array reference as given, so getKeys returns that same array.
         */
        public void setKeys(String[] keys) {
            this.keys = keys;
        }

        public String[] getKeys() {
            return this.keys;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getInstallId() {
            return this.install_id;
        }

        public void setInstallId(String install_id) {
            this.install_id = install_id;
        }

        public String getReferrer() {
            return this.referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public Map<String, String> getCustomValues() {
            return this.customValues;
        }

        public void setCustomValues(Map<String, String> map) {
            this.customValues = map;
        }

        public String getCampaign() {
            return this.campaign;
        }

        public void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        public String getChannel() {
            return this.channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
