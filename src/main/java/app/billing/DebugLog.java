/*
 * Static on/off switch for billing log output, set during initialize from whether the app is
 * debuggable.
 */
package app.billing;

import android.util.Log;

class DebugLog {

        /**
         * Starts true, so errors logged before initialize runs are still written.
         */
        private static boolean enabled = true;

        public static void setEnabled(boolean isEnabled) {
            enabled = isEnabled;
        }

        public static void logError(String tag, String message) {
            if (!enabled) {
                return;
            }
            Log.e(tag, message);
        }

        public static void logDebug(String tag, String message) {
            if (!enabled) {
                return;
            }
        }

        public static void logInfo(String tag, String message) {
            if (!enabled) {
                return;
            }
        }

}
