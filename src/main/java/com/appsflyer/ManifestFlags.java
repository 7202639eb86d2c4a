/*
 * Every call reads the meta-data from PackageManager again; nothing is cached. The versions
 * without a Context depend on AppGlobals.init having run, and before that the lookup fails and
 * reads as false.
 */
package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Switches of the app, read from the manifest's application meta-data (boolean, false when absent):
 * "stored_settings" (the stored settings and channel are used), "net_opt" (NetOpt runs),
 * "new_sdk" (the new SDK path instead of the legacy one).
 */
public class ManifestFlags {

    public static boolean useStoredSettings(Context context) {
        return flag(context, "stored_settings");
    }

    public static boolean useStoredSettings() {
        return useStoredSettings(AppGlobals.getApplication());
    }

    public static boolean useNetOpt() {
        return flag(AppGlobals.getApplication(), "net_opt");
    }

    public static boolean useNewSdk() {
        return flag(AppGlobals.getApplication(), "new_sdk");
    }

    private static boolean flag(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing bundle, a missing key or a non-boolean value all give false. Any lookup
            // failure, a null context included, is caught and also gives false.
            return metaData != null && metaData.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }
}
