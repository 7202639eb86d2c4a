/*
 * Each call checks DebugFlags.isDebugEnabled again, so turning the flag on or off takes effect at
 * once; callers still build the message string while logging is off.
 */
package com.appsflyer;

import android.util.Log;

import app.util.DebugFlags;

/** Debug log lines, written only while debugging is on. */
public class DebugLogger {

    public static boolean isEnabled() {
        return DebugFlags.isDebugEnabled();
    }

    public static void info(String tag, String message) {
        if (isEnabled()) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, message);
        }
    }
}
