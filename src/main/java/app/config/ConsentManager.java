/*
 * Reads single fields of RemoteConfigHolder's current config on each call, so values change as
 * soon as a new config is stored; syncState starts the legacy login.
 */
package app.config;

import app.session3.LegacyEventFlusher;

/** Settings of the legacy path from the game server's config. */
public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();

    public static ConsentManager getInstance() {
        return instance;
    }

    public float getDefaultWeight() {
        // 0 before any config is parsed, since a new LegacyConfig's float field starts at zero.
        return RemoteConfigHolder.getInstance().getConfig().weight;
    }

    public boolean isEnabled() {
        RemoteConfigHolder.LegacyConfig config = RemoteConfigHolder.getInstance().getConfig();
        // False until a config arrives whose meta section is present and enabled.
        return config.meta != null && config.meta.enabled;
    }

    // asks the game server for the config again
    public void syncState() {
        LegacyEventFlusher.getInstance().flush();
    }

    public String getUserId() {
        return RemoteConfigHolder.getInstance().getConfig().id;
    }
}
