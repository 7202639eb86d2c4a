/*
 * Reads three stored reporting values from the app context through ReportUtils, each under a key
 * from XorCipher.
 */
package app.device;

import app.crypto.XorCipher;

// Reporting settings: the values TrackerFacade.trackEventWithTimestamp / trackDeepLink stored
public class ReportSettings {

    public static long getReportTimestamp() {
        // -1 when unset or stored as another type; the two string getters give empty text in that
        // case.
        return ReportUtils.getLongPref(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), -1L);
    }

    public static String getReportUserId() {
        return ReportUtils.getStringPref(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    public static String getReportAppId() {
        return ReportUtils.getStringPref(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }
}
