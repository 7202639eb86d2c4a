/*
 * Checks that an interstitial's revenue, set through the ads.revenue system property, is carried
 * in every ReportPayload the ad sends to the tracker. An anonymous Tracker is planted in
 * TrackerFacade's private static field and collects each ReportPayload it is handed. The ad is
 * then loaded and shown, and the main looper is idled after each step so the posted callbacks run.
 * tearDown clears both the property and the field, so the planted tracker does not stay in place
 * for later tests.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.device.Tracker;
import app.device.TrackerFacade;
import app.payload.Payload;
import app.payload.ReportPayload;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ads.revenue");
        trackerField().set(null, null);
    }

    /**
     * Reflective handle on TrackerFacade's private static tracker. setAccessible is needed because
     * the field is private, and set(null, ...) writes it because the field is static.
     */
    private static Field trackerField() throws Exception {
        Field field = TrackerFacade.class.getDeclaredField("tracker");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void revenueOfAShownAdReachesTheTracker() throws Exception {
        // the revenue goes out in a ReportPayload (beside an object event) whose JSON keys are hidden and
        // collapse, so that the revenue does not survive in its JSON: read its field
        final List<ReportPayload> payloads = new ArrayList<>();
        // Only enqueue does any work. Other payload types reach it too, so the instanceof check
        // keeps just the ReportPayloads.
        trackerField().set(null, new Tracker() {
            public void enqueue(String eventName, Payload payload, boolean immediate) {
                if (payload instanceof ReportPayload) {
                    payloads.add((ReportPayload) payload);
                }
            }
            public void flush() { }
            public void resetRetries() { }
            public void setEnabled(boolean enabled) { }
            public void scheduleFlush() { }
            public void onResume() { }
            public void onPause() { }
            public void stop() { }
            public void startSession() { }
        });
        AppGlobals.init(RuntimeEnvironment.getApplication());
        System.setProperty("ads.revenue", "0.0125");
        InterstitialAd ad = new InterstitialAd("revenue-unit", Robolectric.buildActivity(Activity.class).setup().get());
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        ad.showAd();
        shadowOf(Looper.getMainLooper()).idle();

        // displayed, revenue paid and hidden each report the ad's revenue
        assertEquals(3, payloads.size());
        // The revenue is read back from the payload's durationSeconds field. A delta of 0.0
        // requires exactly 0.0125, with no rounding allowed on the way.
        Field revenue = ReportPayload.class.getDeclaredField("durationSeconds");
        revenue.setAccessible(true);
        for (ReportPayload payload : payloads) {
            assertEquals(0.0125, revenue.getDouble(payload), 0.0);
        }
    }
}
