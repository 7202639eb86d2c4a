/*
 * Records the objects passed to catchAndReport in a weak set once enable has run, and isIgnored
 * reports whether an object is in that set. A report also inspects the throwable and saves a
 * CrashRecord, but only when i_2.j() returns true. reset and clearIgnored empty the set.
 */
package crash.guard;

import com.facebook.i_2;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import reporting.ExceptionInspector;
import reporting.data.CrashRecord;
import reporting.data.RecordType;

public class CrashShield {

    /**
     * The WeakHashMap backing lets an entry vanish once its object is otherwise unreachable, and
     * membership follows equals and hashCode.
     */
    private static final Set<Object> ignoredObjects = Collections.newSetFromMap(new WeakHashMap<>());
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void reset() {
        clearIgnored();
    }

    public static void clearIgnored() {
        ignoredObjects.clear();
    }

    public static void catchAndReport(Throwable t, Object o) {
        if (!enabled) return;
        ignoredObjects.add(o);
        if (i_2.j()) {
            ExceptionInspector.inspect(t);
            CrashRecord.of(t, RecordType.CrashShield).save();
        }
        logThrowable(t);
    }

    public static boolean isIgnored(Object o) {
        return ignoredObjects.contains(o);
    }

    public static void forget(Object o) {
    }

    private static void logThrowable(Throwable t) {
    }
}
