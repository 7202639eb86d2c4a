/*
 * Forwards events, errors and info messages to a_2 through thin static overloads, and keeps start
 * times so a later endTimer can turn elapsed time into an event. startTimer must run before
 * endTimer for the same key, or endTimer returns 0. The timer map is shared by all callers and
 * guarded by synchronizing on it.
 */
package net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.appsflyer.a_2;
import app.crypto.XorCipher;

public class TrackerLogger {
    /**
     * Maps a key to its start time in ms; a repeated startTimer for the same key overwrites the
     * earlier start.
     */
    private static final Map<String, Long> timers = new HashMap<>();

    // Plain event
    public static void logEvent(Context context, String event) {
        a_2.a(context, event);
    }

    // Event + label
    public static void logEvent(Context context, String event, String label) {
        a_2.a(context, event, label);
    }

    // Event + payload
    public static void logEvent(Context context, String event, Map<String, String> payload) {
        a_2.a(context, event, payload);
    }

    // Event + payload + seconds
    public static void logEvent(Context context, String event, Map<String, String> payload, int seconds) {
        a_2.a(context, event, payload, seconds);
    }

    // Logs the duration only when it lies between 0 and maxSeconds
    public static void logEventLimited(Context context, String event, Map<String, String> payload, int seconds, int maxSeconds) {
        // Both bounds are exclusive: with maxSeconds 60, seconds of 0 or 60 are rejected and 59
        // passes.
        if (seconds > 0 && seconds < maxSeconds) {
            a_2.a(context, event, payload, seconds);
        } else {
            // Rejected values go to the Android log together with the event name and the seconds
            // value.
            Log.e(
                    XorCipher.xorDecodeToString(new byte[]{}, ""),
                    XorCipher.xorDecodeToString(new byte[]{},"")+event+
                     XorCipher.xorDecodeToString(new byte[]{},"")+seconds
            );
        }
    }

    // Error
    public static void logError(Context context, Throwable throwable) {
        a_2.a(context, throwable);
    }

    // Info
    public static void logInfo(Context context, String message) {
        a_2.b(context, message);
    }

    // Starts a timer
    public static void startTimer(Context context, String key) {
        synchronized (timers) {
            timers.put(key, System.currentTimeMillis());
        }
    }

    // Stops the timer and returns its duration (ms)
    public static long endTimer(Context context, String key) {
        // 2147483 is Integer.MAX_VALUE divided by 1000, so any positive int duration passes the
        // seconds check.
        return endTimer(context, key, 2147483);
    }

    public static long endTimer(Context context, String key, int maxSeconds) {
        try {
            synchronized (timers) {
                Long start = timers.get(key);
                if (start != null) {
                    int duration = (int) (System.currentTimeMillis() - start);

                    // Integer division to seconds: 4500 ms gives 4, which is logged when
                    // maxSeconds is above 4; a zero elapsed time is not logged but is still
                    // returned.
                    if (duration > 0 && duration / 1000 < maxSeconds) {
                        logEvent(context, key, null, duration);
                    }

                    // The key is removed whether or not an event was logged, so a second endTimer
                    // for the same key returns 0.
                    timers.remove(key);
                    return duration;
                }
            }
        } catch (Exception e) {
        }
        // Returned when no start was recorded for the key or an exception occurred.
        return 0L;
    }
}
