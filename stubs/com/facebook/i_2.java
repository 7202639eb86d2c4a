// Stand-in for the Facebook SDK's settings facade (com.facebook.i_2): only the
// auto-log-app-events flag is called. The run sets it with -Dfacebook.autoLogAppEvents
// (the SDK's default is on).
package com.facebook;

public final class i_2 {

    private i_2() {
    }

    public static boolean j() {
        return Boolean.parseBoolean(System.getProperty("facebook.autoLogAppEvents", "true"));
    }
}
