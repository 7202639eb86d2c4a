package ads.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest {

    @Test
    public void shownRewardedAdRewardsThenClosesAndLoadsTheNext() {
        c_2.a(RuntimeEnvironment.getApplication());
        c_2.a(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> events = new ArrayList<>();
        RewardedAdManager manager = RewardedAdManager.getInstance().setListener(new AdEventListener() {
            public void onAdDisplayed(String id) { events.add("displayed " + id); }
            public void onAdHidden(String id) { events.add("hidden " + id); }
            public void onAdClicked(String id) { events.add("clicked " + id); }
            public void onAdLoaded(String id) { events.add("loaded"); }
            public void onAdLoadFailed(String id) { events.add("failed"); }
            public void onAdRewarded(String id) { events.add("rewarded " + id); }
        });
        manager.setAdUnitIdAndReload("reward-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdReady("extra_life"));

        manager.showAd("extra_life");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "displayed extra_life", "rewarded extra_life", "hidden extra_life",
                "loaded"), events);
        assertTrue(manager.isAdReady("extra_life"));
    }
}
