/*
 * Tests the icon ad code. IconManager builds an IconController from a config JSON and shows its
 * Icon view in a container on the Activity's content view. It reports impression and click through
 * IconCallback, hides the icon, and obeys the FrequencyCap. A second test checks that FrequencyCap
 * keeps its count and last show time across instances. IconManager is a singleton, so loaded icons
 * persist between tests; setUp only replaces the callback.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appsflyer.AppGlobals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.crypto.XorCipher;
import callback.IconCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest {
    // every hidden key and type name of the icon code reads as this
    private static final String HIDDEN = XorCipher.decrypt(new byte[]{}, "");

    private final List<String> events = new ArrayList<>();
    private final IconManager manager = IconManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setCallback(new IconCallback() {
            public void onImpression(String json) { events.add("impression"); }
            public void onClick(String json) { events.add("click"); }
            public void onRewarded(String json) { events.add("rewarded"); }
            public void onRewardedClick(String json) { events.add("rewardedClick"); }
        });
    }

    // Loads one config item; every hidden key of the item reads the same value
    private IconController load(String adId) throws Exception {
        JSONObject item = new JSONObject().put(HIDDEN, adId);
        // The config nests the item as object, object, array, each level under the HIDDEN key,
        // which is the shape loadConfig reads.
        manager.loadConfig(new JSONObject().put(HIDDEN, new JSONObject().put(HIDDEN, new JSONArray().put(item))).toString());
        // icons is private in IconManager, so the controller is taken by reflection from that map,
        // which is keyed by ad id.
        Field icons = IconManager.class.getDeclaredField("icons");
        icons.setAccessible(true);
        IconController icon = ((Map<String, IconController>) icons.get(manager)).get(adId);
        assertEquals(adId, icon.config.iconUrl);
        assertEquals(adId, icon.config.url);
        // the collapse gives the title the ad id, and Icon's TruncateAt.valueOf("") throws on any title
        icon.config.title = "";
        return icon;
    }

    @Test
    public void iconShowsCountsOneImpressionReportsTapAndHides() throws Exception {
        IconController icon = load("promo1");
        manager.showIcon(activity, "promo1", 100, 80, 10, 20);

        Icon view = icon.iconView;
        assertTrue(view.getChildAt(0) instanceof ImageView);
        // The view's y is the last showIcon argument, 20.
        assertEquals(20f, view.getY(), 0f);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content, icon.container.getParent());
        assertEquals(icon.container, view.getParent());
        assertEquals("[impression]", events.toString());
        // With the cap lowered to 1, the impression just recorded uses it up, so canShow is false.
        icon.tracker.setMaxCount(1);
        assertFalse(icon.tracker.canShow());

        // the type reads the ad id, which is none of the (hidden) url, store and page types: the tap only reports
        view.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[impression, click]", events.toString());

        manager.hideIcon("promo1");
        assertNull(view.getParent());
        assertNull(icon.container);
        // While the cap of 1 is spent, showIcon creates no view, so iconView stays null after the
        // hide.
        manager.showIcon(activity, "promo1", 100, 80, 10, 20);
        assertNull(icon.iconView);

        // uncapped, the icon moves to a second activity that opens while the first is still alive
        icon.tracker.setMaxCount(-1);
        manager.showIcon(activity, "promo1", 100, 80, 10, 20);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showIcon(second, "promo1", 100, 80, 10, 20);
        // The existing container is moved to the second Activity's content view.
        assertEquals(second.findViewById(android.R.id.content), icon.container.getParent());
    }

    @Test
    public void capCountSurvivesAndWindowBlocks() {
        // Two FrequencyCaps built with the same id share one stored record, so the impression
        // recorded by the first counts for the second.
        FrequencyCap cap = new FrequencyCap(RuntimeEnvironment.getApplication(), "promo2");
        cap.recordImpression();
        FrequencyCap again = new FrequencyCap(RuntimeEnvironment.getApplication(), "promo2");
        again.setMaxCount(1);
        assertFalse(again.canShow());
        // reset clears the count, so the same cap of 1 allows a show again.
        again.reset();
        assertTrue(again.canShow());
        again.recordImpression();
        // -1 lifts the count limit and leaves only the 60 second window, which the impression just
        // recorded still falls inside.
        again.setMaxCount(-1);
        again.setWindowSeconds(60);
        assertFalse(again.canShow());
        // the last show time is kept too: a new cap (the app's next start) is still in the window
        FrequencyCap restarted = new FrequencyCap(RuntimeEnvironment.getApplication(), "promo2");
        restarted.setWindowSeconds(60);
        assertFalse(restarted.canShow());
    }
}
