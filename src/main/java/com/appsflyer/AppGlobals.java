/*
 * Static fields shared by the whole process, with locking only around the lazily made Handler.
 * init must run before getApplication or the uptime give anything useful; until then they return
 * null and 0.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * App-wide state: the Application, the main-thread Handler, the time the app started,
 * whether the app is in the foreground and the game Activity.
 */
public class AppGlobals {

    // true while an Activity is resumed (set by ActivityTracker)
    public static boolean foreground = false;

    private static Application application;
    private static long startTime;
    private static Handler handler;
    private static Activity activity;

    // Called once by the Application when it is created
    public static void init(Application app) {
        application = app;
        startTime = System.currentTimeMillis();
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * synchronized so two threads cannot both create a Handler; every caller gets the same
     * main-looper instance.
     */
    public static synchronized Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // Milliseconds since the app started
    public static long getMillisSinceStart() {
        // Before init, startTime is 0 and this returns 0 rather than the whole epoch time. For
        // example, init at 1000 ms and a call at 4500 ms gives 3500.
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }

    // Whether the attribution SDK knows this install
    public static boolean hasAttributionId() {
        return !TextUtils.isEmpty(com.appsflyer.b.c());
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static Activity getCurrentActivity() {
        return activity;
    }

    public static void setCurrentActivity(Activity act) {
        activity = act;
    }
}
