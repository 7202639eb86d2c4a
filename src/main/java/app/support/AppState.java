package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.appsflyer.c_2;

// The app-wide state as the ads read it; it is kept in c_2
public class AppState {

    public static Context getAppContext() {
        return c_2.d();
    }

    public static Handler getMainHandler() {
        return c_2.e();
    }

    public static Activity getActivity() {
        return c_2.h();
    }

}
