/*
 * Keeps static references to an Activity and an application Context, each null until its setter
 * runs, plus one Handler bound to the main looper. That Handler is built when the class loads, so
 * anything posted through getMainHandler runs on the main thread.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppState {
    private static Activity activity;
    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static Activity getActivity() {
        return activity;
    }

}
