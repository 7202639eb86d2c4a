/*
 * Tests EventLogger's timed events and its range check. markEventStart records a start, and
 * getEventDuration returns the elapsed milliseconds and logs them once; a second call then returns
 * 0. logEventIfInRange with the value 10 and the bound 10 logs nothing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    @Test
    public void timedEventIsLoggedWithItsDuration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventLogger.markEventStart(context, "level");
        // Sleeping 20 ms guarantees a measured duration of at least 20, and that exact duration
        // must appear at the end of the log line.
        Thread.sleep(20);

        long duration = EventLogger.getEventDuration(context, "level");

        assertTrue(duration >= 20);
        assertEquals("event level params null value " + duration, ShadowLog.getLogsForTag(a_2.TAG).get(0).msg);
        assertEquals(0, EventLogger.getEventDuration(context, "level"));
    }

    @Test
    public void valueOutOfRangeIsNotLogged() {
        // With both numbers at 10, the event counts as out of range and no log line is written
        // under the tag.
        EventLogger.logEventIfInRange(RuntimeEnvironment.getApplication(), "level", null, 10, 10);

        assertTrue(ShadowLog.getLogsForTag(a_2.TAG).isEmpty());
    }
}
