package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Switches of the app, read from the manifest's application meta-data (boolean, false when absent):
 * "stored_settings" (the stored settings and channel are used), "net_opt" (NetOpt runs),
 * "new_sdk" (the new SDK path instead of the legacy one).
 */
public class q_2 {

    public static boolean a(Context context) {
        return flag(context, "stored_settings");
    }

    public static boolean a() {
        return a(c_2.d());
    }

    public static boolean b() {
        return flag(c_2.d(), "net_opt");
    }

    public static boolean c() {
        return flag(c_2.d(), "new_sdk");
    }

    private static boolean flag(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }
}
