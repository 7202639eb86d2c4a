/*
 * Holds a static application Context, which stays null until setAppContext runs, and a Handler
 * bound to the main looper; both are shared process-wide.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
