// Stand-in for the analytics SDK facade (event counting and error reporting) that the app reaches
// through com.appsflyer.a_2; the SDK can't be had here. It prints what it is given to the log.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class a_2 {
    public static final String TAG = "a_2";

    public static void a(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void b(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void a(String message) {
        Log.i(TAG, "report " + message);
    }

    public static void a(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void a(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " label " + label);
    }

    public static void a(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " params " + params);
    }

    public static void a(Context context, String event, Map<String, String> params, int value) {
        Log.i(TAG, "event " + event + " params " + params + " value " + value);
    }

    public static void a(Context context, Throwable error) {
        Log.i(TAG, "error " + error);
    }

    public static void b(Context context, String message) {
        Log.i(TAG, "info " + message);
    }
}
