/*
 * Drives the InterstitialAdManager singleton on a Robolectric activity that is set as AppGlobals'
 * current activity, and records every listener callback as text in events. setUp replaces the
 * listener on each run, and tearDown clears ads.fill so a forced load failure cannot carry into
 * the next test. Each test uses its own unit id. Time is controlled through the main looper: idle
 * runs what is due now, and idleFor advances the clock so a delayed retry can be bracketed.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    /**
     * Callbacks that carry a placement record it after the event name. Load results record only
     * "loaded" or "failed".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        AppGlobals.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            public void onAdDisplayed(String id) { events.add("displayed " + id); }
            public void onAdHidden(String id) { events.add("hidden " + id); }
            public void onAdClicked(String id) { events.add("clicked " + id); }
            public void onAdLoaded(String id) { events.add("loaded"); }
            public void onAdLoadFailed(String id) { events.add("failed"); }
            public void onAdRewarded(String id) { events.add("rewarded " + id); }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("ads.fill");
    }

    @Test
    public void showMarksTheLastShownTimeThatPacesTheNextOne() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setAdUnitIdAndReload("inter-unit-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdReady("level_end"));

        // Taken just before the show, so a last shown time stamped during showAd can be no earlier
        // than it.
        long before = System.currentTimeMillis();
        manager.showAd("level_end");
        shadowOf(Looper.getMainLooper()).idle();

        // Under Robolectric the ad is displayed and hidden within one idle. Being hidden triggers
        // the next load, hence the second "loaded" and the ad being ready again afterwards.
        assertEquals(Arrays.asList("loaded", "displayed level_end", "hidden level_end", "loaded"), events);
        assertTrue(manager.getLastShownTime() >= before);
        assertTrue(manager.isAdReady("level_end"));
    }

    // the interstitial's and the rewarded ad's first retry comes a second after the failed load
    @Test
    public void failedLoadIsRetriedAfterOneSecond() {
        System.setProperty("ads.fill", "false");
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.setAdUnitIdAndReload("inter-unit-2");
        // Only the interstitial's listener records events, so the rewarded ad's failed load does
        // not appear in the list.
        RewardedAdManager rewarded = RewardedAdManager.getInstance().setAdUnitIdAndReload("reward-unit-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed"), events);

        System.clearProperty("ads.fill");
        // At 900 ms neither retry has run, and at 1100 ms both have, so each retry falls between
        // the two. With fill restored, the retry succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(manager.isAdReady("menu"));
        assertFalse(rewarded.isAdReady("reward-unit-2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(manager.isAdReady("menu"));
        assertTrue(rewarded.isAdReady("reward-unit-2"));
    }
}
