/*
 * Static helpers whose only state is one shared Random. The preference getters and setters just
 * forward to PrefsHelper. The file pair reads and writes whole UTF-8 files under the files or
 * cache directory. The link openers send an ACTION_VIEW intent to the given Activity, and they
 * fall back or log when no app can take it. Store links are built only in storeUri, so
 * openUrlWithUid and openStore make the same market URI for a package id.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import app.support.PrefsHelper;

/**
 * App helpers: preferences (kept by PrefsHelper), files in the app's storage, sampling,
 * JSON maps and opening links, store pages and other apps.
 */
public class AppHelper {

    /**
     * One generator shared by every isSampled call.
     */
    private static final Random random = new Random();

    public static String getStringPref(Context context, String key, String defaultValue) {
        return PrefsHelper.getString(context, key, defaultValue);
    }

    public static void storeMetaDataString(Context context, String key, String value) {
        PrefsHelper.putString(context, key, value);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return PrefsHelper.getInt(context, key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        PrefsHelper.putInt(context, key, value);
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return PrefsHelper.getLong(context, key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        PrefsHelper.putLong(context, key, value);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PrefsHelper.getBoolean(context, key, defaultValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        PrefsHelper.putBoolean(context, key, value);
    }

    // The file's text, or null when it can't be read; persistent files live in the files dir, others in the cache dir
    public static String readInternalFile(Context context, String name, boolean persistent) {
        // The same name in the two directories points to two different files, so a reader must
        // pass the persistent flag the writer used.
        File file = new File(persistent ? context.getFilesDir() : context.getCacheDir(), name);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length at open time, so bytes added after that
            // are not read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so this loops until the buffer is full
            // or the stream ends early; in that case only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file also ends here, because FileNotFoundException is an IOException, so
            // callers can't tell missing from unreadable.
            return null;
        }
    }

    /**
     * Replaces any existing content. A failure is only printed, so callers get no sign that the
     * write was lost.
     */
    public static void writeInternalFile(Context context, String name, String text, boolean persistent) {
        File file = new File(persistent ? context.getFilesDir() : context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // True for the given percent (0-100) of the calls
    public static boolean isSampled(float percent) {
        // nextFloat lies in [0, 1), which scales to [0, 100). A percent of 0 never passes, 100
        // always passes, and 25 passes about a quarter of calls.
        return random.nextFloat() * 100 < percent;
    }

    // A flat JSON object as a map of strings, or null when the text is not a JSON object
    public static Map<String, String> parseJsonToMap(String json) {
        try {
            // Null or non-object text throws here, and the catch below turns that into null.
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives each value as text, so numbers and nested objects or arrays
                // become strings: {"a":1} maps a to "1".
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Trims the ends, then turns each run of whitespace into one space. For example, "  a \t\n b "
     * gives "a b", and null gives an empty string.
     */
    public static String collapseSpaces(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    public static String getNetworkName(Context context) {
        // An empty string when the device offers no telephony service.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Activity activity, String url) {
        view(activity, Uri.parse(url));
    }

    // A link opens as it is; a bare package id opens its store page with the uid as the install referrer
    public static void openUrlWithUid(Activity activity, String target, String uid) {
        Uri uri = Uri.parse(target);
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = storeUri(target, uid);
        }
        view(activity, uri);
    }

    /**
     * Behaves exactly like openUrlWithUid; both names run one code path.
     */
    public static void openDeepLink(Activity activity, String target, String uid) {
        openUrlWithUid(activity, target, uid);
    }

    // The store app's page, or the given web page when no store app is there
    public static void openStore(Activity activity, String storeId, String url) {
        try {
            // Starts the intent here instead of through view, so a missing store app reaches this
            // catch and its fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storeUri(storeId, null)));
        } catch (ActivityNotFoundException e) {
            // With no fallback URL nothing opens and no error is reported.
            if (!TextUtils.isEmpty(url)) {
                view(activity, Uri.parse(url));
            }
        }
    }

    private static Uri storeUri(String packageId, String uid) {
        // appendQueryParameter encodes its values, so a uid that holds spaces or ampersands stays
        // one parameter.
        Uri.Builder builder = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageId);
        // A null or empty uid leaves out the referrer parameter.
        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("referrer", uid);
        }
        return builder.build();
    }

    private static void view(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
