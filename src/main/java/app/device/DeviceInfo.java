/*
 * Static, stateless helpers that read facts about the running device and the installed package,
 * mostly through the Context and PackageManager passed in. EventQueue uses the debuggable flag,
 * the version name and the version code for its uploads.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.crypto.XorCipher;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import util.IoUtils;

class DeviceInfo {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getApkComment(Context ctx) {
        File apk = new File(ctx.getPackageCodePath());
        ZipFile file = null;

        try {
            // Below KITKAT the zip is never opened and the method falls through to the fallback
            // string; file stays null, which the finally block hands to closeQuietly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                file = new ZipFile(apk);
                return file.getComment();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(file);
        }

        // Reached when the SDK level is too old or when opening the APK as a zip throws.
        return XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    public static boolean isDebuggable(Context mContext) {
        return 0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static PackageInfo getPackageInfo(Context ctx) {
        String pkgName = ctx.getPackageName();
        PackageManager pkgMgr = ctx.getPackageManager();
        PackageInfo pkg = null;

        try {
            pkg = pkgMgr.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkg;
    }

    public static int getVersionCode(Context ctx) {
        int versionCode = 0;

        try {
            // getLongVersionCode exists only from P on; the long is parsed back to int, so a value
            // beyond int range throws, and that or a null PackageInfo leaves the result at 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(ctx).getLongVersionCode()));
            else
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(ctx).versionCode));
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getVersionName(Context ctx) {
        // getPackageInfo returns null when the package lookup fails, and this line then throws
        // NullPointerException.
        return getPackageInfo(ctx).versionName;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
