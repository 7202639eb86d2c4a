package com.appsflyer;

import android.util.Log;

import app.util.DebugFlags;

/** Debug log lines, written only while debugging is on. */
public class l_2 {

    public static boolean a() {
        return DebugFlags.isDebugEnabled();
    }

    public static void a(String tag, String message) {
        if (a()) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (a()) {
            Log.d(tag, message);
        }
    }
}
