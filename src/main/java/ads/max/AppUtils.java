/*
 * Static shortcuts to AppGlobals for the application, main-thread handler, foreground state and
 * current activity, plus a check of the FLAG_DEBUGGABLE bit in a context's application flags.
 */
package ads.max;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.appsflyer.AppGlobals;

public class AppUtils {
    public static Application getApplication() {
        return AppGlobals.getApplication();
    }

    public static Handler getMainHandler() {
        return AppGlobals.getMainHandler();
    }

    public static boolean isForeground() {
        return AppGlobals.isForeground();
    }

    public static Activity getCurrentActivity() {
        return AppGlobals.getCurrentActivity();
    }

    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
