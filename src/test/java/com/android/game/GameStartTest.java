/*
 * Drives the game Activities under Robolectric and checks what reaches the engine bridges. The
 * splash covers the content until JsBridge.startDelayedSession, and values logged through
 * CallbackRouter before that are held, then delivered escaped. Cocos2dxGameActivity delivers
 * through its own bridge, a LayaAir report goes to ExportJavaFunction, and URL and dialog calls
 * start a view Intent. The bridges' received lists and ActivityTracker are static, process-wide
 * state, so each test resets them first. ShadowLooper idling runs the posted work that carries
 * values to the game.
 */
package com.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.bridge.ActivityTracker;
import app.bridge.CallbackRouter;
import app.bridge.JsBridge;
import app.launcher.SdkFacade;
import layaair.game.browser.ExportJavaFunction;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Before
    public void freshStart() throws Exception {
        // ActivityTracker is a process-wide singleton: give each test the state of a process that just started
        Field overlayAttached = ActivityTracker.class.getDeclaredField("overlayAttached");
        overlayAttached.setAccessible(true);
        overlayAttached.set(ActivityTracker.getInstance(), false);
        ActivityTracker.getInstance().enabled = false;
        CocosJavascriptJavaBridge.received.clear();
        Cocos2dxJavascriptJavaBridge.received.clear();
    }

    private static void idle() {
        // This advances the main looper's clock by a second, so tasks posted up to a second ahead
        // also run, not only those already due.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void splashShowsUntilTheGameIsReadyThenKeptValuesReachTheGame() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash sits as a second child of the content view; its removal later brings the
        // count to 1.
        assertEquals(2, content.getChildCount());

        // logKey gives false while the game is not ready, yet the value is kept: after
        // startDelayedSession it shows up in the bridge's received list.
        assertFalse(CallbackRouter.getInstance().logKey("reward_main"));
        idle();
        assertTrue(CocosJavascriptJavaBridge.received.isEmpty());
        assertEquals(2, content.getChildCount());

        // Marks the game ready: after idling, the splash is gone and the held key is flushed to
        // the bridge.
        JsBridge.startDelayedSession("");
        idle();
        assertEquals(1, content.getChildCount());
        assertTrue(CocosJavascriptJavaBridge.received.contains("reward_main"));
    }

    @Test
    public void cocos2dxActivityDeliversOnItsGlThread() {
        Robolectric.buildActivity(Cocos2dxGameActivity.class).setup();
        JsBridge.startDelayedSession("");
        idle();
        // no config from a game server: the start sends the flag off
        assertTrue(Cocos2dxJavascriptJavaBridge.received.toString(), Cocos2dxJavascriptJavaBridge.received.contains("false"));
        // No GameActivity runs in this test, so only the Cocos2dx bridge may receive anything.
        assertTrue(CocosJavascriptJavaBridge.received.isEmpty());
    }

    @Test
    public void quotesInAValueReachTheGameEscaped() {
        Robolectric.buildActivity(GameActivity.class).setup();
        JsBridge.startDelayedSession("");
        // The same raw value is sent twice: once with GameActivity current, then again after
        // Cocos2dxGameActivity starts, so each bridge gets one copy.
        CallbackRouter.getInstance().logKey("it's \"a\" \\ https://x/");
        Robolectric.buildActivity(Cocos2dxGameActivity.class).setup();
        CallbackRouter.getInstance().logKey("it's \"a\" \\ https://x/");
        idle();
        String escaped = "it\\'s \\\"a\\\" \\\\ https://x/";
        assertTrue(CocosJavascriptJavaBridge.received.toString(), CocosJavascriptJavaBridge.received.contains(escaped));
        assertTrue(Cocos2dxJavascriptJavaBridge.received.toString(), Cocos2dxJavascriptJavaBridge.received.contains(escaped));
    }

    @Test
    public void layaAirReportReachesCallBackToJs() {
        Object callback = new Object();
        ExportJavaFunction.received.clear();
        // The report is recorded at once with no idling, and what arrives is SdkFacade's session
        // id.
        JsBridge.reportString(callback);
        assertEquals(1, ExportJavaFunction.received.size());
        assertEquals(SdkFacade.getInstance().getSessionId(), ExportJavaFunction.received.get(0));
    }

    @Test
    public void urlCallStartsAViewIntent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        JsBridge.sendDefaultData("https://example.com/offer");
        idle();
        // getNextStartedActivity takes the oldest Intent the shadow recorded, or null if none was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/offer", intent.getDataString());
    }

    @Test
    public void dialogShowsAndItsLinkButtonStartsTheIntent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        JsBridge.startDelayedSession("");
        idle();
        // The last argument is the link that the dialog's positive button opens.
        SdkFacade.getInstance().showDialog("A new version is out", false, "", "https://example.com/update");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performClick runs the button's listener; the idle lets anything the click posted run
        // before the Intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/update", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
