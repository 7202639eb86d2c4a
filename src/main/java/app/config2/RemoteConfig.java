/*
 * Looks typed values up by key in the current config's layout: options for values, flags for
 * switches, scale for the sampling ratio. Each read calls getLayout afresh, which subclasses
 * override to read another config, and falls back to the given default when the layout, map or key
 * is missing or the type does not fit.
 */
package app.config2;

import java.util.Map;

import app.model2.AppConfig;

/** Remote config values of the new path: the layout of the game server's config (values in options, switches in flags). */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public AppConfig.Payload getConfig() {
        return SdkConfigHolder.getInstance().getSdkConfig();
    }

    protected AppConfig.Layout getLayout() {
        AppConfig.Payload config = getConfig();
        return config == null ? null : config.layout;
    }

    private Object getValue(Map<String, Object> values, String key) {
        return values == null ? null : values.get(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        AppConfig.Layout layout = getLayout();
        Object value = layout == null ? null : getValue(layout.options, key);
        // Only a real Boolean counts; the text true gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        AppConfig.Layout layout = getLayout();
        Object value = layout == null ? null : getValue(layout.options, key);
        // Any Number counts, so an integer 1 reads as 1.0.
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        AppConfig.Layout layout = getLayout();
        Object value = layout == null ? null : getValue(layout.options, key);
        // Any non-null value is turned to text, so the number 3 reads as the text 3.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public boolean isFeatureEnabled(String key) {
        AppConfig.Layout layout = getLayout();
        // Only Boolean.TRUE under flags enables; a key under options is not consulted.
        return layout != null && Boolean.TRUE.equals(getValue(layout.flags, key));
    }

    public float getSamplingRate() {
        AppConfig.Layout layout = getLayout();
        return layout == null || layout.scale == null ? 0f : layout.scale.ratio;
    }
}
