/*
 * Static helpers that read package, build, display, network and signing data, and run a root
 * check. Several methods use the application held by AppGlobals instead of a passed context, so
 * that application must exist before they are called. Hashing is shared: hashHex and
 * hashHexOfBytes go through digest and then toHex, and getDeviceIdSuffix stores one hex digit of a
 * hashed secure setting. isRooted checks build tags, then file paths, then a shell command through
 * runCommand. Many methods catch failures and return a fallback string, null or -1 instead of
 * throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppGlobals;
import com.appsflyer.ManifestFlags;
import com.ut.device.UTDevice;

import app.crypto.XorCipher;
import app.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

import util.IoUtils;

public class DeviceInfo {

    /**
     * Returns the ZIP comment of the installed APK. ZipFile.getComment gives null when the archive
     * has no comment. The finally block closes the archive before the value reaches the caller.
     * Below KITKAT, or on an IOException, the fallback string is returned instead.
     */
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

    /**
     * Flags 0 asks for no extra data; the method returns null when the name lookup fails.
     */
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

    /**
     * On P and later, the long version code is turned into its decimal string and parsed as an
     * int, so a value above Integer.MAX_VALUE throws NumberFormatException. Example: 10203 becomes
     * "10203", which becomes 10203.
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * ManifestFlags.useStoredSettings decides between the channel from SettingsManager and the
     * package name.
     */
    public static String getAppId(Context context) {
        if(ManifestFlags.useStoredSettings(context)){
            return SettingsManager.getInstance().getChannel();
        } else {
            return context.getPackageName();
        }
    }

    public static boolean isDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A non-zero result of the mask means the manifest marks the app debuggable; this also
        // decides whether getSigningCertificateHash returns early.
        return (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Lowercase digits indexed by nibble value 0 to 15; toHex and isHexPair both use this table.
     */
    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Three checks, and the first hit returns true: a marker in Build.TAGS, then any of ten file
     * paths existing, then a shell command printing at least one line. A null from runCommand,
     * meaning exec failed, counts as not rooted.
     */
    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(XorCipher.xorDecodeToString(new byte[]{}, "")))
            return true;

        String[] paths = {
                XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "")
        };
        // An exception while checking paths is printed, and the command check still runs.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> list = runCommand(new String[]{XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "")});
        if (list != null && list.size() > 0)
            return true;
        return false;
    }

    /**
     * Reads a secure setting through the passed context; an empty value or any exception gives a
     * fallback string instead.
     */
    public static String getSecureSetting(Context context) {
        try {
            String value = Settings.Secure.getString(context.getContentResolver(), XorCipher.xorDecodeToString(new byte[]{}, ""));
            if (TextUtils.isEmpty(value))
                return XorCipher.xorDecodeToString(new byte[]{}, "");
            else
                return value;
        } catch (Exception e) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
    }

    public static String getModel() {
        return AppHelper.collapseSpaces(Build.MODEL);
    }

    /**
     * getRealMetrics reports the full display size in the current rotation, including system
     * decoration areas. The result is the width, a separator and the height, for example 1080, the
     * separator, then 2400.
     */
    @SuppressWarnings("deprecation")
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(XorCipher.xorDecodeToString(new byte[]{}, ""))).getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + XorCipher.xorDecodeToString(new byte[]{}, "") + height;
    }

    public static String getManufacturer() {
        return AppHelper.collapseSpaces(Build.MANUFACTURER);
    }

    /**
     * Reads a stored value first. When it is empty, the method hashes getSecureSettingGlobal,
     * keeps the last hex character and stores it with storeMetaDataString. Example: a hash ending
     * in "3f" gives "f". An empty hash returns "" and stores nothing, so the next call computes it
     * again.
     */
    public static String getDeviceIdSuffix() {
        Context context = AppGlobals.getApplication();
        String value = AppHelper.getStringPref(context, XorCipher.xorDecodeToString(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(value)) {
            String hashedSetting = hashHex(getSecureSettingGlobal());
            if (TextUtils.isEmpty(hashedSetting)) {
                value = "";
            } else {
                value = hashedSetting.substring(hashedSetting.length() - 1).toLowerCase();
                AppHelper.storeMetaDataString(context, XorCipher.xorDecodeToString(new byte[]{}, ""), value);
            }
        }
        return value;
    }

    /**
     * HashMap accepts a null adid. Any exception returns null instead of a map.
     */
    public static Map<String, String> getAdvertisingInfo() {
        try {
            String adid = Adjust.getAdid();
            String settingValue = getSecureSettingGlobal();
            Map<String, String> params = new HashMap<>();
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), adid);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), settingValue);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Debuggable builds return "" at once. Otherwise the method takes the first signing signature,
     * parses it as a certificate, digests its encoded form and returns the digest as Base64 with
     * NO_WRAP, which adds no line breaks. Inner catches only print; a null they leave behind then
     * fails inside the outer try, which returns "".
     */
    public static String getSigningCertificateHash() {
        if (DeviceInfo.isDebuggable(AppGlobals.getApplication())) {
            return "";
        } else {
            try {
                Context context = AppGlobals.getApplication();
                if (context == null) {
                    return "";
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    PackageInfo packageInfo = null;

                    try {
                        packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Only the first entry of the signatures array is used.
                    byte[] signatureBytes = packageInfo.signatures[0].toByteArray();

                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signatureBytes);
                    CertificateFactory certificateFactory = null;
                    try {
                        certificateFactory = CertificateFactory.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }

                    X509Certificate x509Certificate = null;

                    try {
                        x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }

                    String hexString = null;
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        byte[] encodedCertificate = x509Certificate.getEncoded();
                        hexString = android.util.Base64.encodeToString(messageDigest.digest(encodedCertificate), android.util.Base64.NO_WRAP);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (CertificateEncodingException e) {
                        e.printStackTrace();
                    }
                    // Null when the digest algorithm is missing or the certificate cannot be
                    // encoded.
                    return hexString;
                }
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getStoredValue() {
        return AppHelper.getStringPref(AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    public static String getDeviceId(Context context) {
        return AppHelper.getNetworkName(context);
    }

    /**
     * Returns -1 when there is no manager or no active network; otherwise a ConnectivityManager
     * type constant, such as TYPE_MOBILE (0) or TYPE_WIFI (1).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(XorCipher.xorDecodeToString(new byte[]{}, ""));
        if (connectivityManager == null)
            return -1;
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null)
            return -1;
        return netInfo.getType();
    }

    /**
     * getBytes uses the platform default charset, and a null string throws NullPointerException.
     */
    public static String hashHex(String string) {
        return hashHexOfBytes(string.getBytes());
    }

    /**
     * Writes two characters per byte, high nibble first. The byte is sign-extended by the shift,
     * and & 0xf keeps only four bits. Example: -1 (0xff) gives "ff", and 10 gives "0a".
     */
    private static String toHex(byte[] value) {
        final char[] hexDigits = HEX_DIGITS;

        char[] resultCharArray = new char[value.length * 2];
        int index = 0;
        for (byte b : value) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AppGlobals.getApplication());
    }

    /**
     * Digest of the string's default-charset bytes, returned raw rather than as hex.
     */
    private static byte[] hashBytes(String string) {
        return digest(string.getBytes());
    }

    // Returns the input unchanged when the digest algorithm is unavailable
    private static byte[] digest(byte[] value) {
        try {
            // A new MessageDigest for each call, so concurrent callers share no digest state.
            MessageDigest messageDigest = MessageDigest.getInstance(XorCipher.xorDecodeToString(new byte[]{}, ""));
            messageDigest.update(value);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same as getSecureSetting but uses the application from AppGlobals; a null application ends
     * in the catch and gives the fallback.
     */
    public static String getSecureSettingGlobal() {
        try {
            String value = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), XorCipher.xorDecodeToString(new byte[]{}, ""));
            if (TextUtils.isEmpty(value))
                return XorCipher.xorDecodeToString(new byte[]{}, "");
            else
                return value;
        } catch (Exception e) {
            return XorCipher.xorDecodeToString(new byte[]{}, "");
        }
    }

    /**
     * Collects stdout lines until end of stream. A failed exec returns null, a read error returns
     * the lines read so far, and no output returns an empty list. stderr is never read. The
     * finally block closes both streams and destroys the process whether or not reading failed.
     */
    private static ArrayList<String> runCommand(String[] shellCommand) {
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec(shellCommand);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
        String stringLine = null;
        try {
            while ((stringLine = in.readLine()) != null) {
                fullResponse.add(stringLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            localProcess.destroy();
        }
        return fullResponse;
    }

    /**
     * Requires an available active network. On LOLLIPOP and later it also requires some non-VPN
     * network in the CONNECTED state, so a connected VPN alone gives false. Older versions accept
     * any connected network, and any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(XorCipher.xorDecodeToString(new byte[]{}, ""));
            if (cm == null)
                return false;
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                return false;

            if (!activeNetwork.isAvailable())
                return false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = cm.getAllNetworks();
                for (Network n : networks) {
                    NetworkInfo nInfo = cm.getNetworkInfo(n);
                    if (nInfo != null && nInfo.getType() != ConnectivityManager.TYPE_VPN && nInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                NetworkInfo[] networks = cm.getAllNetworkInfo();
                if (networks == null) return false;
                for (NetworkInfo nInfo : networks) {
                    if (nInfo.isConnected()) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * n digest bytes become 2n hex characters. When the algorithm is missing, the hex of the input
     * bytes themselves is returned.
     */
    public static String hashHexOfBytes(byte[] bytes) {
        return toHex(digest(bytes));
    }

    // True for an empty string or one or two lowercase hex digits
    public static boolean isHexPair(String string) {
        if (TextUtils.isEmpty(string))
            return true;
        if (string.length() > 2)
            return false;

        // Each character is checked against the 16-digit table. Example: "a7" gives true, "A7"
        // gives false because of case, and "abc" was already rejected by length.
        String hexString = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < string.length(); i++) {
            if (!hexString.contains(string.charAt(i) + "")) {
                return false;
            }
        }
        return true;
    }
}
