/*
 * Checks the day boundary kept by AnalyticsTracker. A day start is stored in shared preferences,
 * and the private advanceDayIfNeeded is called by reflection; it returns whether a new day began.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.appsflyer.AppGlobals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.XorCipher;
import app.util.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    // a day start late in its hour: the next day, in the same clock hour, 24 hours have not yet passed
    @Test
    public void theDayAdvancesOnlyAfter24FullHours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.init(app);
        String dayKey = XorCipher.xorDecodeToString(new byte[]{}, "");
        long hour = 60 * 60 * 1000L;
        // The current time is rounded down to the hour, then 23 hours and 1 ms are taken off. At
        // 10:30 the day start becomes 10:59:59.999 the day before, which is 23 h 30 min 1 ms ago
        // and short of 24 hours.
        long dayStart = System.currentTimeMillis() / hour * hour - 23 * hour - 1;
        AppHelper.putLongPref(app, dayKey, dayStart);

        Method advance = AnalyticsTracker.class.getDeclaredMethod("advanceDayIfNeeded");
        advance.setAccessible(true);

        // false means the day has not advanced, and the stored start is left as it was.
        assertFalse((Boolean) advance.invoke(AnalyticsTracker.getInstance()));
        assertEquals(dayStart, AppHelper.getLongPref(app, dayKey, 0));
    }
}
