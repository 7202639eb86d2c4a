package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.c_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.RewardedAd;
import app.ads.RewardedAdListener;
import app.crypto.XorCipher;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void showsTheFirstUnitUnderItsCapAndMovesOnAtTheCap() throws Exception {
        c_2.a(RuntimeEnvironment.getApplication());
        c_2.a(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> shown = new ArrayList<>();
        TaskManager manager = TaskManager.getInstance();
        manager.setListener(new RewardedAdListener() {
            public void onAdLoaded(RewardedAd ad) { }
            public void onAdFailedToLoad(RewardedAd ad) { }
            public void onAdShown(RewardedAd ad) { shown.add(ad.getAdId()); }
            public void onAdClosed(RewardedAd ad) { }
        });
        // The unit id, interval cap and count cap are read under hidden keys that all collapse to the same "" key,
        // so a unit "1" is capped at 1 show and a unit "2" at 2.
        String key = XorCipher.xorDecodeToString(new byte[]{}, "");
        manager.loadPrimaryFromJson(new JSONArray()
                .put(new JSONObject().put(key, "1"))
                .put(new JSONObject().put(key, "2")));
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 3; i++) {
            manager.sendPrimary("bonus");
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("1", "2", "2"), shown);

        // every unit at its cap: the first loaded one shows all the same
        manager.sendPrimary("bonus");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1", "2", "2", "1"), shown);
    }
}
