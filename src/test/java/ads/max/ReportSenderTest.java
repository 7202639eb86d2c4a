/*
 * Runs the game-side bridge end to end. A local GameServer answers the config route and a
 * Robolectric GameActivity starts. Calls made through JsBridge are then expected to reach the ad
 * managers and come back to the game in CocosJavascriptJavaBridge.received. freshStart empties the
 * TaskManager unit lists and resets the banner, because those singletons outlive a single test; it
 * then points the app at the server through game.server.url and waits for the config to land.
 * Tests step the main looper with idle and wait on background work with await.
 */
package ads.max;

import static server.GameServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.game.GameActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics3.TaskManager;
import app.bridge.JsBridge;
import app.crypto.XorCipher;
import app.launcher.SdkFacade;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private GameServer server;
    private GameActivity activity;

    /**
     * Advances the paused main looper by one second, running tasks posted with delays up to that
     * point as well as those already due.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // the game server's config: the ad unit (its key is a hidden string, as every route is), the share of players
    // the interstitial is shown to and its pacing in seconds
    private void serveConfig(int weight) {
        // freshStart serves a weight of 100; the last test serves 0 to put the player outside the
        // share.
        server.answer(XorCipher.xorDecodeToString(new byte[]{}, ""), "{\"weight\":" + weight + ",\"status\":{\"options\":{\""
                + AdUnitIds.REWARD_UNIT_ID_KEY + "\":\"reward-unit-1\"},\"scale\":{\"ratio\":1}}}");
    }

    @Before
    public void freshStart() throws Exception {
        // a process that just started holds no capped units and no banner (process-wide singletons)
        for (String name : new String[]{"rewardedAds", "interstitialAds"}) {
            Field units = TaskManager.class.getDeclaredField(name);
            units.setAccessible(true);
            ((List<?>) units.get(TaskManager.getInstance())).clear();
        }
        // The banner is given an empty unit id and reloaded, so no banner left by an earlier test
        // is in place.
        BannerAdManager.getInstance().setAdUnitIdNoReload("").reload();
        server = GameServer.start();
        serveConfig(100);
        System.setProperty("game.server.url", server.getBaseUrl());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        JsBridge.startDelayedSession("");
        // The config comes back from the server after this idle, which is why it is awaited below
        // rather than assumed.
        idle();
        // the game's config read returns the configured value
        await(() -> "reward-unit-1".equals(JsBridge.getConfigString(AdUnitIds.REWARD_UNIT_ID_KEY, "")));
        assertEquals("reward-unit-1", JsBridge.getConfigString(AdUnitIds.REWARD_UNIT_ID_KEY, ""));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("game.server.url");
    }

    @Test
    public void rewardedAdFromTheGameBringsRewardAndCloseToTheGameThenLoadsTheNext() throws Exception {
        CocosJavascriptJavaBridge.received.clear();

        // The return value is ignored: nothing is loaded yet, so this call only starts the load.
        JsBridge.tryActivate("reward_main"); // the first ask loads the configured unit
        await(() -> ReportSender.getInstance().isRewardedAvailable("reward_main"));
        assertTrue(JsBridge.tryActivate("reward_main"));
        idle();
        // the reward, then the close
        assertTrue(CocosJavascriptJavaBridge.received.toString(),
                Collections.frequency(CocosJavascriptJavaBridge.received, "reward_main") == 2);
        // Besides the two reward_main entries counted above (the reward, then the close), the next
        // rewarded ad has already been loaded for the same placement.
        assertTrue(ReportSender.getInstance().isRewardedAvailable("reward_main"));
    }

    @Test
    public void firstSelectIndexShowsTheBannerAtTheBottom() {
        // The first child of the content frame is the game's container, which holds no banner
        // until one is selected.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, container.getChildCount());

        JsBridge.selectIndex(0);
        idle();

        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialIsSampledAndPacedByTheLastShowOrMarkEntry() throws Exception {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        JsBridge.prepareItem("level_end");
        idle();
        assertTrue(ReportSender.getInstance().isMaxInterstitialReady("level_end"));

        // markEntry starts the window: no show within the config's second
        JsBridge.markEntry("level");
        idle();
        long marked = manager.getLastShownTime();
        // The 5 ms pause means a show during this request would stamp a time different from
        // marked, so the equality below would catch it.
        Thread.sleep(5);
        JsBridge.requestWhenReady("level_end");
        idle();
        assertEquals(marked, manager.getLastShownTime());

        // A full second later the config's pacing has passed, so this request shows the ad and
        // moves the last shown time forward.
        Thread.sleep(1000);
        JsBridge.requestWhenReady("level_end");
        idle();
        long shown = manager.getLastShownTime();
        assertTrue(shown > marked);

        // the show starts the window again
        assertTrue(ReportSender.getInstance().isMaxInterstitialReady("level_end"));
        Thread.sleep(5);
        JsBridge.requestWhenReady("level_end");
        idle();
        assertEquals(shown, manager.getLastShownTime());

        // a player outside the sampled share never gets it
        serveConfig(0);
        // reset makes SdkFacade read the config again. The await below holds the test until the
        // new share of 0 is in force.
        SdkFacade.getInstance().reset();
        await(() -> SdkFacade.getInstance().getSamplingPercent() == 0f);
        // Waiting out the pacing window leaves the sampling as the only thing that can keep the ad
        // from showing.
        Thread.sleep(1000);
        JsBridge.requestWhenReady("level_end");
        idle();
        assertEquals(shown, manager.getLastShownTime());
    }
}
