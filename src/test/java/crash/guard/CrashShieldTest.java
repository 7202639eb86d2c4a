package crash.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashShieldTest {

    @Test
    public void ignoresObjectAfterCatchAndReportOnceEnabled() {
        Object before = new Object();
        CrashShield.catchAndReport(new IllegalStateException("off"), before);
        assertFalse(CrashShield.isIgnored(before));

        CrashShield.enable();
        Object crashing = new Object();
        CrashShield.catchAndReport(new IllegalStateException("boom"), crashing);
        assertTrue(CrashShield.isIgnored(crashing));
        File records = new File(System.getProperty("java.io.tmpdir"), "crash_records");
        assertTrue(records.list().length > 0);

        CrashShield.reset();
        assertFalse(CrashShield.isIgnored(crashing));
    }
}
