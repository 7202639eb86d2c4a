/*
 * Tests how TaskManager picks among several ad units for a placement while keeping a show count
 * per unit against its cap. The first test builds rewarded units from JSON and records which unit
 * ids the listener sees shown. The second puts hand-made units straight into TaskManager's private
 * lists through units, so loading and the looper play no part. Because TaskManager is a singleton,
 * units clears the list it returns, so a test starts with only its own units.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.appsflyer.AppGlobals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.InterstitialAd;
import app.ads.RewardedAd;
import app.ads.RewardedAdListener;
import app.crypto.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void showsTheFirstUnitUnderItsCapAndMovesOnAtTheCap() throws Exception {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        AppGlobals.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> shown = new ArrayList<>();
        TaskManager manager = TaskManager.getInstance();
        manager.setListener(new RewardedAdListener() {
            public void onAdLoaded(RewardedAd ad) { }
            public void onAdFailedToLoad(RewardedAd ad) { }
            // Shown unit ids in order; the cap logic is judged by this list.
            public void onAdShown(RewardedAd ad) { shown.add(ad.getAdId()); }
            public void onAdClosed(RewardedAd ad) { }
        });
        // The unit id, interval cap and count cap are read under hidden keys that all collapse to the same "" key,
        // so a unit "1" is capped at 1 show and a unit "2" at 2.
        String key = XorCipher.xorDecodeToString(new byte[]{}, "");
        // Two units in this order; the order decides which one is tried first.
        manager.loadRewardedFromJson(new JSONArray()
                .put(new JSONObject().put(key, "1"))
                .put(new JSONObject().put(key, "2")));
        // Lets both units load before the first show.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 3; i++) {
            manager.showRewarded("bonus");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unit "1" is shown once and is then at its cap of 1, so the next two shows go to unit
        // "2", whose cap is 2.
        assertEquals(Arrays.asList("1", "2", "2"), shown);

        // every unit at its cap: the first loaded one shows all the same
        manager.showRewarded("bonus");
        shadowOf(Looper.getMainLooper()).idle();
        // With both units at their caps, the first loaded unit, "1", is shown again rather than
        // nothing.
        assertEquals(Arrays.asList("1", "2", "2", "1"), shown);
    }

    // Units that are not loaded yet are passed over without resetting the others' session caps
    @Test
    public void aUnitNotLoadedYetLeavesTheSessionCapsOfTheOthers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A unit that always reports loaded and whose showAd only records a show, so its cap count
        // moves without any ad being displayed.
        RewardedAd capped = new RewardedAd(app, "capped-r") {
            public void showAd(String placement) { recordShow(); }
            public boolean isLoaded() { return true; }
        };
        InterstitialAd cappedInterstitial = new InterstitialAd(app, "capped-i") {
            public void showAd(String placement) { recordShow(); }
            public boolean isLoaded() { return true; }
        };
        // A cap of one, so the single show in this test reaches it.
        capped.setLimitCount(1);
        cappedInterstitial.setLimitCount(1);
        // The order is not loaded, capped, loaded. The first loaded unit under its cap is capped,
        // so it is shown and idle is passed over.
        units("rewardedAds").addAll(Arrays.asList(new RewardedAd(app, "idle-r") {
            public void showAd(String placement) { }
            public boolean isLoaded() { return false; }
        }, capped, new RewardedAd(app, "last-r") {
            public void showAd(String placement) { }
            public boolean isLoaded() { return true; }
        }));
        units("interstitialAds").addAll(Arrays.asList(new InterstitialAd(app, "idle-i") {
            public void showAd(String placement) { }
            public boolean isLoaded() { return false; }
        }, cappedInterstitial, new InterstitialAd(app, "last-i") {
            public void showAd(String placement) { }
            public boolean isLoaded() { return true; }
        }));

        TaskManager.getInstance().showRewarded("bonus");
        TaskManager.getInstance().showInterstitial("pause");
        // Still at the cap after the call, so passing over idle cleared nothing.
        assertTrue(capped.isCapReached());
        assertTrue(cappedInterstitial.isCapReached());
    }

    private static List<Object> units(String name) throws Exception {
        Field field = TaskManager.class.getDeclaredField(name);
        field.setAccessible(true);
        // Unchecked cast; the lists are held as Object so either ad type can be added to them.
        List<Object> units = (List<Object>) field.get(TaskManager.getInstance());
        units.clear();
        return units;
    }
}
