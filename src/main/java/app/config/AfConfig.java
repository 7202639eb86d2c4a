/*
 * Reuses every RemoteConfig read on the legacy config by overriding only where the layout comes
 * from; isEnabled and getSampleRate are plain aliases.
 */
package app.config;

import app.config2.RemoteConfig;
import app.model2.AppConfig;

/** Remote config values of the legacy path: the same reads as {@link RemoteConfig} over the legacy config's layout. */
public class AfConfig extends RemoteConfig {
    private static final AfConfig instance = new AfConfig();

    public static AfConfig getInstance() {
        return instance;
    }

    @Override
    protected AppConfig.Layout getLayout() {
        // getConfig is never null, but a missing status makes every inherited read fall back to
        // its default, false or 0.
        return RemoteConfigHolder.getInstance().getConfig().status;
    }

    public boolean isEnabled(String key) {
        return isFeatureEnabled(key);
    }

    public float getSampleRate() {
        return getSamplingRate();
    }
}
