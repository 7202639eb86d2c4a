/*
 * Forwards logging calls to a_2 static methods and keeps per-event start times for timed events.
 * markEventStart records a start time by event name. endEventTimer, or getEventDuration with its
 * fixed cap, later computes the elapsed milliseconds, logs them as the event value when they are
 * in range, and removes the entry. markEventStart must come first, or the timer returns 0.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.appsflyer.a_2;

import app.crypto.XorCipher;

import java.util.HashMap;
import java.util.Map;

/**
 * Event analytics through the analytics SDK, with timed events
 */
public class EventLogger {

    /**
     * Start times in milliseconds keyed by event name, guarded by synchronizing on the map. A
     * second markEventStart for the same name overwrites the first.
     */
    private static final Map<String, Long> lastEventTimes = new HashMap<>();

    public static long getEventDuration(Context context, String eventName) {
        return endEventTimer(context, eventName, 2147483);
    }

    public static void logStop(Context context, String eventName) {
        a_2.b(context, eventName);
    }

    public static void markEventStart(Context context, String eventName) {
        synchronized (lastEventTimes) {
            lastEventTimes.put(eventName, System.currentTimeMillis());
        }
    }

    public static void logException(Context context, Throwable e) {
        a_2.a(context, e);
    }

    public static void logEvent(Context context, String eventName) {
        a_2.a(context, eventName);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
        a_2.a(context, eventName, value);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params) {
        a_2.a(context, eventName, params);
    }

    public static void logEventWithParamsAndValue(Context context, String eventName, Map<String, String> params, int value) {
        a_2.a(context, eventName, params, value);
    }

    /**
     * Logs only when 0 < value < limit, otherwise writes an error line. Example: with limit 100, a
     * value of 99 is logged, while 0 and 100 are not.
     */
    public static void logEventIfInRange(Context context, String eventName, Map<String, String> params, int value, int limit) {
        if(value > 0 && value < limit) {
            a_2.a(context, eventName, params, value);
        } else {
            Log.e(XorCipher.xorDecodeToString(new byte[]{},""), XorCipher.xorDecodeToString(new byte[]{},"") + eventName + XorCipher.xorDecodeToString(new byte[]{},"") + value);
        }
    }

    /**
     * The elapsed time is cast to int milliseconds and logged only when it is positive and its
     * whole seconds are below maxSeconds. Example: a start at 1000 and a current time of 4500 give
     * 3500 ms, which is 3 s, so the value 3500 is logged. The entry is removed even when nothing
     * is logged, and the return is the duration. No recorded start, or an exception, returns 0.
     */
    public static long endEventTimer(Context context, String eventName, int maxSeconds) {

        int durationMillis = 0;

        try {
            synchronized (lastEventTimes) {
                Long lastStartTimeMillis = lastEventTimes.get(eventName);
                if (lastStartTimeMillis != null) {
                    durationMillis = (int) (System.currentTimeMillis() - lastStartTimeMillis);
                    if (durationMillis > 0) {
                        if (durationMillis / 1000 < maxSeconds) {
                            logEventWithParamsAndValue(context, eventName, null, durationMillis);
                        }
                    }
                    lastEventTimes.remove(eventName);

                    return durationMillis;
                }
            }
        } catch (Exception e) {
            // not reported
        }

        return 0;
    }
}
