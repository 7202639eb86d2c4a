/*
 * Every getter checks has(key), then calls the matching org.json getter inside a try. Any
 * exception, including a value that cannot be coerced to the type or a null json argument, returns
 * the default. org.json coerces where it can, so a numeric string or a double can still give an
 * int, and a "true"/"false" string can give a boolean.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads of a JSON object's values that give a default when the key is missing or of another type
 */
public class JsonOptions {

    /**
     * Example: {"n":"12"} gives 12, {"n":3.7} gives 3, and {"n":"x"} gives the default.
     */
    public static  int getIntOr(JSONObject json, String key, int defaultValue) {
        try {
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static  long getLongOr(JSONObject json, String key, long defaultValue) {
        try {
            if (json.has(key)) {
                return json.getLong(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static  double getDoubleOr(JSONObject json, String key, double defaultValue) {
        try {
            if (json.has(key)) {
                return json.getDouble(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * A string value such as "TRUE" is accepted case-insensitively; other strings give the
     * default.
     */
    public static  boolean getBooleanOr(JSONObject json, String key, boolean defaultValue) {
        try {
            if (json.has(key)) {
                return json.getBoolean(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static  String getStringOr(JSONObject json, String key, String defaultValue) {
        try {
            if (json.has(key)) {
                return json.getString(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * A key mapped to a non-array value throws inside getJSONArray and gives the default.
     */
    public static  JSONArray getJsonArrayOr(JSONObject json, String key, JSONArray defaultValue) {
        try {
            if (json.has(key)) {
                return json.getJSONArray(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static  JSONObject getJsonObjectOr(JSONObject json, String key, JSONObject defaultValue) {
        try {
            if (json.has(key)) {
                return json.getJSONObject(key);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}
