package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.ManifestFlags;

import app.crypto.XorCipher;
import app.settings.SettingsManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import util.IoUtils;

public class DeviceInfo {

    public static String getApkComment(Context context) {
        try {
            File file = new File(context.getPackageCodePath());

            ZipFile zf = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                zf = new ZipFile(file);
                try {
                    return zf.getComment();
                } finally {
                    IoUtils.closeQuietly(zf);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static int getVersionCode(Context context) {
        int versionCode;
        if (Build.VERSION.SDK_INT >= 28) {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getAppId(Context context) {
        if(ManifestFlags.useStoredSettings(context)){
            return SettingsManager.getInstance().getChannel();
        } else {
            return context.getPackageName();
        }
    }

    //是否允许调试
    public static boolean isDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }
}
