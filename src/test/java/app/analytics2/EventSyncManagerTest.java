package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppGlobals;
import com.appsflyer.JsonMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingApi;
import app.bridge.BaseTrackingLogger;
import app.bridge.CallbackRouter;
import app.config2.SdkConfigHolder;
import app.crypto.XorCipher;
import app.launcher.SdkFacade;
import app.model2.AppConfig;
import app.model2.Preferences;
import app.protocol.MessageRoutes;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class EventSyncManagerTest {
    private GameServer server;
    private Activity activity;
    private final List<String> game = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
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
        // the app's switch (manifest meta-data) set to the new SDK path
        PackageInfo info = shadowOf(AppGlobals.getApplication().getPackageManager()).getInternalMutablePackageInfo(AppGlobals.getApplication().getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putBoolean("new_sdk", true);
    }

    @After
    public void tearDown() {
        server.stop();
        BillingClient.clearPurchases();
        System.clearProperty("game.server.url");
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the game server's config with one in-app SKU, built from the model as the app reads it
    private void serveConfig(String optionKey, String optionValue) {
        SdkConfigHolder.SdkConfig config = new SdkConfigHolder.SdkConfig();
        AppConfig model = new AppConfig();
        config.layout = model.new Layout();
        config.layout.source = new AppConfig.Group();
        AppConfig.Pair sku = new AppConfig.Pair();
        sku.key = "gold";
        config.layout.source.secondary = Collections.singletonList(sku);
        config.layout.options = Collections.<String, Object>singletonMap(optionKey, optionValue);
        config.payload = "player-1";
        Preferences.Session grant = new Preferences().new Session();
        grant.key = "gold";
        grant.source = "grant-9";
        config.sessions = Collections.singletonList(grant);
        server.answer(MessageRoutes.CONN_LOGIN, JsonMapper.getInstance().toJson(config));
    }

    @Test
    public void configFromServerReachesBillingAndTheGameGetsPricesAndGrants() throws Exception {
        serveConfig("k", "v");
        SdkFacade.getInstance().onActivityCreate(activity, new Bundle());
        SdkFacade.getInstance().flush();
        await(() -> game.toString().contains("$1.99") && game.toString().contains("grant-9"));

        assertTrue(game.toString(), game.toString().contains("\"gold\""));
        assertTrue(game.toString().contains("$1.99"));
        assertEquals("$1.99", BillingApi.getSkuPrice("gold"));
        assertTrue(game.toString(), game.toString().contains("grant-9"));
    }

    @Test
    public void purchaseIsReportedToTheServerUntilAcknowledged() throws Exception {
        serveConfig("k", "v");
        SdkFacade.getInstance().onActivityCreate(activity, new Bundle());
        SdkFacade.getInstance().flush();
        await(() -> game.toString().contains("$1.99"));
        int before = server.getReceived().size();

        JSONObject purchase = new JSONObject().put("productId", "gold").put("purchaseToken", "t1")
                .put(XorCipher.xorDecodeToString(new byte[]{}, ""), "order-1");
        BillingClient.setPurchase(purchase.toString(), "sig");
        BillingApi.purchase("gold");
        await(() -> server.getReceived().size() > before);

        String report = server.getReceived().get(before);
        assertTrue(report, report.contains("order-1"));
        assertTrue(report, report.contains("sig"));

        // not acknowledged by the server, the report is still pending and goes again with the next config
        SdkFacade.getInstance().flush();
        await(() -> server.getReceived().size() >= before + 3);
        assertEquals(report, server.getReceived().get(before + 2));
    }

    @Test
    public void valuesComeFromTheServersConfig() throws Exception {
        serveConfig("greeting", "hello");
        SdkFacade.getInstance().flush();
        await(() -> "hello".equals(SdkFacade.getInstance().getStringValue("greeting", "none")));

        assertEquals("hello", SdkFacade.getInstance().getStringValue("greeting", "none"));
        assertEquals("none", SdkFacade.getInstance().getStringValue("other", "none"));
    }
}
