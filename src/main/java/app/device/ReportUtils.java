/*
 * Static helpers used by reporting: the clock in whole seconds, typed preference reads and writes
 * through AppHelper that tolerate a wrong stored type, and a scan of network interfaces for VPN
 * tunnels.
 */
package app.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

import app.util.AppHelper;

// Small helpers for reporting: time, stored preferences, VPN interface check
public class ReportUtils {

    public static int currentTimeSeconds() {
        // Truncates milliseconds to whole seconds; for example, 5999 ms gives 5.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    // a key that holds a value of another type reads as unset
    public static String getStringPref(Context context, String key, String defaultValue) {
        try {
            return AppHelper.getStringPref(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void saveString(Context context, String key, String value) {
        AppHelper.storeMetaDataString(context, key, value);
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        // Same rule as getStringPref: a non-long value under the key reads as defaultValue.
        try {
            return AppHelper.getLongPref(context, key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void saveLong(Context context, String key, long value) {
        AppHelper.putLongPref(context, key, value);
    }

    // a tun/ppp interface that is up means a VPN is on
    public static boolean hasVirtualInterface() {
        try {
            // Any exception while listing or checking interfaces is printed, and the scan reports
            // false.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // Only interfaces that are up count, and names match by case-sensitive prefix:
                // tun0 or ppp0 match, wlan0 does not.
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
