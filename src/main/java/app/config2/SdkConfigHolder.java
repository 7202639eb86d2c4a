/*
 * Keeps the new path's latest config, parsed into SdkConfig, beside its raw text, and on each
 * successful update also hands the parsed object to FeatureConfigManager so both read the same
 * instance.
 */
package app.config2;

import com.appsflyer.JsonMapper;

import java.util.List;

import app.model2.AppConfig;
import app.model2.Preferences;

/** The config the game server sends on the new path, as text and parsed; {@link RemoteConfig} and {@link FeatureConfigManager} read it. */
public class SdkConfigHolder {

    public static class SdkConfig extends AppConfig.Payload {
        // handed to billing with each purchase
        public String payload;
        // the id the game server gave this install
        public String appId;
        public String deviceId;
        // the player's entitlements; ttlSeconds is the expiry in seconds since the epoch
        public List<Preferences.Session> sessions;
        /**
         * Read through FeatureConfigManager.getSamplingPercent.
         */
        public float samplingPercent;
        public boolean netOpt;
    }

    private static final SdkConfigHolder instance = new SdkConfigHolder();
    /**
     * Starts as an empty SdkConfig, so RemoteConfig sees a non-null config even before
     * FeatureConfigManager has one.
     */
    private SdkConfig sdkConfig = new SdkConfig();
    private String rawConfigJson;

    public static SdkConfigHolder getInstance() {
        return instance;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getRawConfigJson() {
        return rawConfigJson;
    }

    public String getStoredAppId() {
        return sdkConfig.appId;
    }

    public void update(String json) {
        SdkConfig config = JsonMapper.getInstance().fromJson(json, SdkConfig.class);
        // Unparseable text changes nothing: the text, the config and FeatureConfigManager keep
        // their previous values.
        if (config == null) {
            return;
        }
        rawConfigJson = json;
        sdkConfig = config;
        FeatureConfigManager.getInstance().currentConfig = config;
    }
}
