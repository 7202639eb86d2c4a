/*
 * A TrackingLogger that only writes each key and value to the Android log and reports every call
 * as undelivered.
 */
package app.bridge;

import android.util.Log;

import app.crypto.XorCipher;

/**
 * The delegate before a game bridge is attached: writes each value to the log and keeps it (returns false).
 */
public class LogcatTrackingLogger extends BaseTrackingLogger {
    private final String logTag = XorCipher.xorDecodeToString(new byte[]{}, "");

    @Override
    protected boolean writeLog(String key, String value) {
        Log.i(logTag, key + value);
        // Always false, so every boolean call reads as not delivered.
        return false;
    }
}
