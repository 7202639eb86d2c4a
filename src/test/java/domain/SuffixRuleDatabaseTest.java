/*
 * Checks that SuffixRuleDatabase, lacking its rule list, fails every lookup with
 * IllegalStateException rather than waiting on a read that never finishes. It must also keep the
 * thread's interrupt status.
 */
package domain;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

// The list's resource path is a hidden string (SuffixRuleDatabase.java:22), so no list is read here.
public class SuffixRuleDatabaseTest {

    private static void failsForLackOfTheList() {
        try {
            SuffixRuleDatabase.getInstance().registrableDomain("www.example.com");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * The timeout turns a call that blocks into a test failure.
     */
    @Test(timeout = 10000)
    public void callsAfterAFailedReadFailInsteadOfWaiting() {
        failsForLackOfTheList();
        failsForLackOfTheList();
    }

    @Test(timeout = 10000)
    public void anInterruptedWaitKeepsTheInterrupt() {
        failsForLackOfTheList();
        Thread.currentThread().interrupt();
        failsForLackOfTheList();
        assertTrue(Thread.interrupted());
    }
}
