/*
 * Base for tests that talk to the game server. Before each test it starts GameServer, points the
 * app at it through game.server.url, and offers one SKU through billing.skus. It also routes
 * CallbackRouter's log writes into game and sets up an Activity. After each test it stops the
 * server and empties the billing store.
 */
package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.bridge.BaseTrackingLogger;
import app.bridge.CallbackRouter;

/** The game server stand-in, the store's SKU "gold" and an Activity, with what the game receives kept in game. */
public abstract class GameServerFixture {
    protected GameServer server;
    protected Activity activity;
    protected final List<String> game = new ArrayList<>();

    @Before
    public void startGameServer() throws Exception {
        AppGlobals.init(RuntimeEnvironment.getApplication());
        server = GameServer.start();
        System.setProperty("game.server.url", server.getBaseUrl());
        System.setProperty("billing.skus", "[{\"productId\":\"gold\",\"type\":\"inapp\",\"price\":\"$1.99\"}]");
        CallbackRouter.getInstance().setDelegate(new BaseTrackingLogger() {
            @Override
            protected boolean writeLog(String key, String value) {
                game.add(value);
                return true;
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopGameServer() {
        server.stop();
        BillingClient.clearPurchases();
        System.clearProperty("game.server.url");
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times with 10 ms sleeps, about 3 s in all, idling the main looper each
        // round so posted results can land. It returns quietly when time runs out, so callers must
        // assert afterwards.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
