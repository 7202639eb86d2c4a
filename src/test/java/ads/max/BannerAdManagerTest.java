/*
 * Exercises the process-wide BannerAdManager on Robolectric activities. attach starts the load,
 * callbacks arrive once the main looper is idled, and showBanner adds the banner view to the
 * container the manager was attached to. While the ads.fill property is "false", a load fails.
 * Because the manager is a singleton, listenedBanner resets its unit id without reloading and
 * replaces its listener, so events holds only this test instance's load results.
 */
package ads.max;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.appsflyer.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    /**
     * Load outcomes in arrival order, "loaded" or "failed". The other callbacks are ignored.
     */
    private final List<String> events = new ArrayList<>();

    private BannerAdManager listenedBanner() {
        BannerAdManager banner = BannerAdManager.getInstance().setAdUnitIdNoReload("banner-unit");
        banner.setListener(new AdEventListener() {
            public void onAdDisplayed(String id) { }
            public void onAdHidden(String id) { }
            public void onAdClicked(String id) { }
            public void onAdLoaded(String id) { events.add("loaded"); }
            public void onAdLoadFailed(String id) { events.add("failed"); }
            public void onAdRewarded(String id) { }
        });
        return banner;
    }

    @Test
    public void bannerAttachesAtTheBottomOfTheContainerOnceLoaded() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAdManager banner = listenedBanner();

        // Set before attach so the first load fails. It is cleared before showBanner so that the
        // reload showBanner starts succeeds.
        System.setProperty("ads.fill", "false");
        banner.attach(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        // a failed banner is loaded again instead of shown
        System.clearProperty("ads.fill");
        banner.showBanner(0);
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("failed", "loaded"), events);

        // Two calls in a row check that a second showBanner does not add the view again: the
        // container keeps one child.
        banner.showBanner(0);
        banner.showBanner(0);
        assertEquals(1, container.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(width, params.width);
        // The height is the width divided by 6.4 and truncated, so a 320-pixel-wide screen gives a
        // 50-pixel banner.
        assertEquals((int) (width / 6.4F), params.height);
    }

    @Test
    public void attachingANewActivityReplacesTheBannerMadeForTheOldOne() {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        BannerAdManager banner = listenedBanner();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(second);
        // Both attaches happen before the looper runs, so the first activity's load is still
        // pending when the second attach replaces it.
        banner.attach(first, new FrameLayout(first));
        banner.attach(second, container);
        shadowOf(Looper.getMainLooper()).idle();

        // the first banner is destroyed before its load comes back: one load reaches the listener
        assertEquals(Arrays.asList("loaded"), events);
        banner.showBanner(0);
        // The banner shown was built on the second activity, as its view's context proves.
        assertEquals(second, container.getChildAt(0).getContext());
    }
}
