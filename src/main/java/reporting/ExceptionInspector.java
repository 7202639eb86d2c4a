/*
 * Logs one warning per call, naming the exception class and the class of its top stack frame; an
 * empty trace shows "?".
 */
package reporting;

import android.util.Log;

/**
 * Looks at a caught exception and writes where it came from to the log.
 */
public final class ExceptionInspector {

    private static final String TAG = "ExceptionInspector";

    private ExceptionInspector() {
    }

    public static void inspect(Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        String origin = trace.length > 0 ? trace[0].getClassName() : "?";
        Log.w(TAG, t.getClass().getName() + " from " + origin, t);
    }
}
