package ads.max;

import static app.analytics2.EventSyncManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.game.GameActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.After;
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
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {
    private GameServer server;

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("game.server.url");
    }

    @Test
    public void rewardedAdFromTheGameBringsRewardAndCloseToTheGame() throws Exception {
        // a process that just started holds no capped units (TaskManager is a process-wide singleton)
        Field units = TaskManager.class.getDeclaredField("rewardedAds");
        units.setAccessible(true);
        ((List<?>) units.get(TaskManager.getInstance())).clear();
        // the game server's config names the rewarded unit (its key is a hidden string, as every route is)
        server = GameServer.start();
        server.answer(XorCipher.xorDecodeToString(new byte[]{}, ""),
                "{\"status\":{\"options\":{\"" + AdUnitIds.REWARD_UNIT_ID_KEY + "\":\"reward-unit-1\"}}}");
        System.setProperty("game.server.url", server.getBaseUrl());
        Robolectric.buildActivity(GameActivity.class).setup();
        JsBridge.startDelayedSession("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the game's config read returns the configured value
        await(() -> "reward-unit-1".equals(JsBridge.getConfigString(AdUnitIds.REWARD_UNIT_ID_KEY, "")));
        assertEquals("reward-unit-1", JsBridge.getConfigString(AdUnitIds.REWARD_UNIT_ID_KEY, ""));
        CocosJavascriptJavaBridge.received.clear();

        JsBridge.tryActivate("reward_main"); // the first ask loads the configured unit
        await(() -> ReportSender.getInstance().hasKey("reward_main"));
        assertTrue(JsBridge.tryActivate("reward_main"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the reward, then the close
        assertTrue(CocosJavascriptJavaBridge.received.toString(),
                Collections.frequency(CocosJavascriptJavaBridge.received, "reward_main") == 2);
    }
}
