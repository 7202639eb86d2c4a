// Stand-in for the attribution SDK facade (events, revenue, session pause/resume, its device id) that the
// app reaches through com.appsflyer.b; the SDK can't be had here. It prints what it is given to the log.
// The attribution id comes from the run: system property "attribution.id" (empty when not given).
package com.appsflyer;

import android.util.Log;

public class b {
    public static final String TAG = "b";

    public static void a(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(String event, double revenue, String currency, String purchase) {
        Log.i(TAG, "revenue " + event + " " + revenue + " " + currency + " " + purchase);
    }

    public static String c() {
        return System.getProperty("attribution.id", "");
    }

    public static void d() {
        Log.i(TAG, "pause");
    }

    public static void e() {
        Log.i(TAG, "resume");
    }
}
