// Stand-in for the SDK facade the app reaches through com.appsflyer.d_2 (revenue payloads, user properties,
// activity pause/resume); the SDK can't be had here. It prints what it is given to the log.
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

public class d_2 {
    public static final String TAG = "d_2";

    public static void a(String payload) {
        Log.i(TAG, "payload " + payload);
    }

    public static void a(String key, String name, Object value) {
        Log.i(TAG, "property " + key + " " + name + " " + value);
    }

    public static void b(Activity activity) {
        Log.i(TAG, "pause " + activity);
    }

    public static void c(Activity activity) {
        Log.i(TAG, "resume " + activity);
    }

    public static void d(Activity activity) {
        Log.i(TAG, "show " + activity);
    }
}
