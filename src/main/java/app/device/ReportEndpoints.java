/*
 * Holds the reporting uid in one static field, never null, and tells whether one is set.
 */
package app.device;

import android.text.TextUtils;

// The uid events are reported under: TrackerFacade sets it when it starts
public class ReportEndpoints {

    private static String uid = "";

    public static String getUid() {
        return uid;
    }

    public static void setUid(String value) {
        // null is stored as empty text, so isUidMatching turns false.
        uid = value == null ? "" : value;
    }

    // the tracker reports only under a uid it was given
    public static boolean isUidMatching() {
        return !TextUtils.isEmpty(uid);
    }
}
