/*
 * Reads the new path's settings from currentConfig, which SdkConfigHolder.update sets each time a
 * config parses.
 */
package app.config2;

import app.session2.EventFlusher;

/** Feature settings of the new path, from the game server's config. */
public class FeatureConfigManager {
    private static final FeatureConfigManager instance = new FeatureConfigManager();
    /**
     * null until the first config parses; meanwhile the getters give 0, false and null.
     */
    public SdkConfigHolder.SdkConfig currentConfig;

    public static FeatureConfigManager getInstance() {
        return instance;
    }

    public float getSamplingPercent() {
        return currentConfig == null ? 0f : currentConfig.samplingPercent;
    }

    public boolean isNetOptEnabled() {
        return currentConfig != null && currentConfig.netOpt;
    }

    // asks the game server for the config again
    public void refreshNetOpt() {
        EventFlusher.getInstance().flush();
    }

    public String getDeviceId() {
        return currentConfig == null ? null : currentConfig.deviceId;
    }
}
