/*
 * Exercises TrackerFacade by reaching into its private static tracker and that tracker's
 * EventQueue through reflection, so the test can read the pending list, the retry count and the
 * enabled flag directly. setUp resets both once-per-process flags so that every test initialises
 * again. The main test walks through the heartbeat, a session restart, queueing an event, the
 * licence-refused path, and stopping and resuming tracking. The second test shows that
 * initialising with the key from XorCipher yields a FallbackTracker.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.crypto.XorCipher;
import app.licensing.LicenseManager;
import app.session.SessionTracker;

@RunWith(RobolectricTestRunner.class)
public class TrackerFacadeTest {

    /**
     * setAccessible lets the test read and write private fields; passing null as the instance to
     * get or set addresses a static field.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // the tracker and the session tracker are started once a process: start each test afresh
    @Before
    public void setUp() throws Exception {
        field(TrackerFacade.class, "tracker").set(null, null);
        field(SessionTracker.class, "initialized").set(null, false);
    }

    @Test
    public void sessionsHeartbeatsAndEventsReachTheTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerFacade.initWithKey(app, "app-key");
        // The casts require initWithKey to have built an ActiveTracker; pending is the queue's own
        // list object, so its size follows every later event.
        Tracker tracker = (Tracker) field(TrackerFacade.class, "tracker").get(null);
        EventQueue queue = (EventQueue) field(ActiveTracker.class, "queue").get(tracker);
        List<?> pending = (List<?>) field(EventQueue.class, "pendingEvents").get(queue);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // the 30 s heartbeat reaches the session listener
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // idleMainLooper advances the main looper's clock by 30 s and runs tasks that fall due, so
        // the logged value 30000 is that interval in milliseconds.
        assertTrue(ShadowLog.getLogsForTag(com.appsflyer.a_2.TAG).stream().anyMatch(l -> l.msg.endsWith("value 30000")));

        // leaving the app ends the session; coming back starts a new one on the tracker
        queue.retryCount = 3;
        activity.pause().stop();
        activity.start().resume();
        assertEquals(0, queue.retryCount);

        // The size is read just before the event, so the check does not depend on how many session
        // events are already queued.
        int queued = pending.size();
        TrackerFacade.trackIntEvent("level", 3, false);
        assertEquals(queued + 1, pending.size());

        // the licence check refuses: checked events are dropped
        assertFalse(LicenseManager.getInstance().verifySignature("purchase", "sku"));
        TrackerFacade.trackEventChecked("purchase", "sku", true);
        TrackerFacade.trackMapEvent("purchase", new HashMap<String, Object>(), true);
        // Neither checked call adds an entry, so the count is still the one trackIntEvent left.
        assertEquals(queued + 1, pending.size());

        // stopping tracking disables the queue, resuming enables it again
        TrackerFacade.setTrackingStopped(true);
        assertFalse((Boolean) field(EventQueue.class, "enabled").get(queue));
        TrackerFacade.setTrackingStopped(false);
        assertTrue((Boolean) field(EventQueue.class, "enabled").get(queue));
    }

    @Test
    public void withoutUidTheTrackerSendsNothing() throws Exception {
        TrackerFacade.initWithKey(RuntimeEnvironment.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
        // With this key, initWithKey installs a FallbackTracker instead of an ActiveTracker.
        assertTrue(field(TrackerFacade.class, "tracker").get(null) instanceof FallbackTracker);
    }
}
