package ads.max;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import com.appsflyer.c_2;

public class AppUtils {
    public static Application getApplication() {
        return c_2.d();
    }

    public static Handler getMainHandler() {
        return c_2.e();
    }

    public static boolean isForeground() {
        return c_2.f();
    }

    public static Activity getCurrentActivity() {
        return c_2.h();
    }

    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
