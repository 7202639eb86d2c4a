/*
 * Checks CrashShield. Before enable(), a caught exception leaves its object unmarked. After it,
 * the object is marked ignored and a record holding the message is written under crash_records in
 * the temp directory. reset() clears the marks.
 */
package crash.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashShieldTest {

    @Test
    public void ignoresObjectAfterCatchAndReportOnceEnabled() throws Exception {
        File records = new File(System.getProperty("java.io.tmpdir"), "crash_records");
        // Names already present are noted so only a record written by this test counts; list() is
        // null while the folder does not exist.
        List<String> old = records.list() == null ? Arrays.<String>asList() : Arrays.asList(records.list());
        Object before = new Object();
        CrashShield.catchAndReport(new IllegalStateException("off"), before);
        assertFalse(CrashShield.isIgnored(before));

        CrashShield.enable();
        Object crashing = new Object();
        CrashShield.catchAndReport(new IllegalStateException("boom"), crashing);
        assertTrue(CrashShield.isIgnored(crashing));
        boolean saved = false;
        for (File record : records.listFiles()) {
            saved |= !old.contains(record.getName())
                    && new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).contains("boom");
        }
        assertTrue(saved);

        CrashShield.reset();
        assertFalse(CrashShield.isIgnored(crashing));
    }
}
