/*
 * Drives FrequencyCapper twice with three placements and a recording listener. The first load
 * reports the first placement that loads. A second load, with fill turned off through the ads.fill
 * system property, reports all failed only after its delays have passed.
 */
package ad.waterfall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdResult;
import app.crypto.XorCipher;
import app.util.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class FrequencyCapperTest {

    @Test
    public void reportsTheFirstLoadedPlacementThenAllFailed() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        AppGlobals.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> events = new ArrayList<>();
        FrequencyCapper.Listener listener = new FrequencyCapper.Listener() {
            public void onAllFailed() { events.add("all failed"); }
            public void onAdLoaded(AdRequest request, AdResult result) { events.add("loaded " + result.ad.getAdUnitId()); }
        };
        String[] placements = {"wf-a", "wf-b", "wf-c"};
        // no caps saved yet (the app's start leaves its launch time under the same collapsed key, FrequencyCapper.java:41)
        AppHelper.storeMetaDataString(AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");

        // first run: every placement loads at once, the first to load wins
        FrequencyCapper.getInstance().load(placements, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one load event despite three placements: later loads in the same run are not
        // reported.
        assertEquals(Arrays.asList("loaded wf-a"), events);

        // again within five minutes: one placement after another, on a growing delay
        System.setProperty("ads.fill", "false");
        FrequencyCapper.getInstance().load(placements, listener);
        // After four seconds not every placement has been tried, so no failure has been reported
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("loaded wf-a"), events);
        // Two more seconds, six in all, pass the last delay, so all failed arrives exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Cleared before the assert, so a failing check cannot leave fill off for later tests.
        System.clearProperty("ads.fill");
        assertEquals(Arrays.asList("loaded wf-a", "all failed"), events);
    }
}
