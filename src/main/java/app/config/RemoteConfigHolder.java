/*
 * Holds the legacy path's latest config from the game server, parsed with JsonMapper into
 * LegacyConfig, together with the text it came from. update replaces both at once; the getters
 * read the current parsed copy.
 */
package app.config;

import com.appsflyer.JsonMapper;

import app.model.AppConfig;

/** The config the game server sends on the legacy path, as text and parsed; {@link AfConfig} and {@link ConsentManager} read it. */
public class RemoteConfigHolder {

    public static class LegacyConfig extends AppConfig.Payload {
        // the share of players a sampled feature runs for
        public float weight;
    }

    private static final RemoteConfigHolder instance = new RemoteConfigHolder();
    /**
     * Starts as an empty LegacyConfig, so getConfig never returns null; configJson stays null
     * until the first successful update.
     */
    private LegacyConfig config = new LegacyConfig();
    private String configJson;

    public static RemoteConfigHolder getInstance() {
        return instance;
    }

    public LegacyConfig getConfig() {
        return config;
    }

    // the config's timestamp stands for its version
    public long getConfigVersion() {
        return config.timestamp;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getCachedId() {
        return config.token == null ? null : config.token.code;
    }

    public void update(String json) {
        LegacyConfig parsed = JsonMapper.getInstance().fromJson(json, LegacyConfig.class);
        // Text that does not parse keeps the previous config and text, so the two always belong
        // together.
        if (parsed == null) {
            return;
        }
        configJson = json;
        config = parsed;
    }
}
