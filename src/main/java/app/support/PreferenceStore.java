/*
 * Wraps one SharedPreferences file with static typed getters and setters, and adds helpers for the
 * package version code, the debuggable flag and manifest meta-data. Each getter and setter takes a
 * Context: when it is null, getters return the given default and setters do nothing. Otherwise the
 * call goes through getPrefs, which opens the file on first use and caches it for all later calls.
 * Writes use commit, so each put blocks until the value is stored.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.crypto.XorCipher;

@SuppressLint("ApplySharedPref")
public class PreferenceStore {

    private static SharedPreferences prefs;

    /**
     * From API 28 the long version code is read, turned into text and parsed back into an int;
     * older releases read the deprecated int field.
     */
    public static int getVersionCode(Context context) {
        // Check if Android version is Android 9 (Pie) i.e., API level 28 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
    }

    /**
     * Returns null when the package manager does not know this package name; the exception is only
     * printed.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application's flags.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * Each put opens a fresh editor and commits a single key; the boolean result of commit is
     * ignored.
     */
    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * The default is boxed here, and it is returned unchanged when context is null.
     */
    public static Boolean getBoolean(Context context, String key, Boolean value) {
        if (context == null) {
            return value;
        }
        return getPrefs(context).getBoolean(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
    public static long getLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    /**
     * Any failure, including an app with no meta-data bundle (the resulting NullPointerException
     * is caught), prints the exception and yields the empty string; a key that is absent yields
     * null from Bundle.getString.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return app.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The first caller's Context
     * decides which file is opened, and later Context arguments are ignored.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The name is the package name followed by the string XorCipher.xorDecodeToString
            // returns; MODE_PRIVATE keeps the file readable only by this app.
            prefs = context.getSharedPreferences(context.getPackageName() + XorCipher.xorDecodeToString(new byte[]{}, ""), Context.MODE_PRIVATE); //file name
        }
        return prefs;
    }
}
