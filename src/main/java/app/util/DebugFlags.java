package app.util;

/**
 * The debug flag of the app's own logging
 *
 */
public class DebugFlags {

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logDebugMessage(String tag, String message) {
        // writes nothing; only the flag is read
        boolean enabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logInfoMessage(String tag, String message) {
        // writes nothing; only the flag is read
        boolean enabled = debugEnabled;
    }
}
