/*
 * Tests AdmobAppOpenAd against the process lifecycle. A return to the foreground with no ad loaded
 * starts a load. One with an ad loaded shows it and loads again. Destroying an older Activity
 * after a newer one has resumed leaves the loaded ad in place. The system property ads.fill
 * decides whether a load gets an ad, so it is cleared after each test.
 */
package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdmobAppOpenAdTest {

    @After
    public void tearDown() {
        System.clearProperty("ads.fill");
    }

    @Test
    public void showsOnAppStartWhenLoadedAndLoadsWhenNot() {
        AdmobAppOpenAd ad = new AdmobAppOpenAd(RuntimeEnvironment.getApplication(), "open-unit");
        Robolectric.buildActivity(Activity.class).setup();
        // The process Lifecycle is a LifecycleRegistry, so the test feeds ON_STOP and ON_START
        // itself to play going to the background and coming back.
        LifecycleRegistry app = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

        // the app comes to the foreground with nothing loaded: the ad loads
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        app.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(ad.isAdAvailable());
        // The load completes through the main looper, so the ad counts as available only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isAdAvailable());

        // next time the loaded ad shows; once closed it loads again (here that load finds no fill)
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        System.setProperty("ads.fill", "false");
        app.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isAdAvailable());
        ad.recycle();
    }

    @Test
    public void theOldActivityDestroyedAfterTheNewOneResumedLeavesTheAdAvailable() {
        AdmobAppOpenAd ad = new AdmobAppOpenAd(RuntimeEnvironment.getApplication(), "open-unit");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ad.fetchAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The second Activity resumes before the first is destroyed, the order of a normal switch
        // between Activities.
        Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop().destroy();
        assertTrue(ad.isAdAvailable());
        ad.recycle();
    }
}
