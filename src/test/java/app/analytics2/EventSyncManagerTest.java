/*
 * Checks the SDK's config path against a GameServer. A login reply is built from the app's own
 * config model and served, SdkFacade is started and flushed, and the results are read from what
 * the game received, from BillingApi and from the server's received messages. server, game,
 * activity and await come from GameServerFixture. setUp turns on the new_sdk manifest flag before
 * any test starts the SDK, and the tests expect billing to price the "gold" SKU at $1.99.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppGlobals;
import com.appsflyer.JsonMapper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.BillingApi;
import app.config2.SdkConfigHolder;
import app.crypto.XorCipher;
import app.launcher.SdkFacade;
import app.model2.AppConfig;
import app.model2.Preferences;
import app.protocol.MessageRoutes;
import server.GameServerFixture;

@RunWith(RobolectricTestRunner.class)
public class EventSyncManagerTest extends GameServerFixture {

    @Before
    public void setUp() throws Exception {
        // the app's switch (manifest meta-data) set to the new SDK path
        PackageInfo info = shadowOf(AppGlobals.getApplication().getPackageManager()).getInternalMutablePackageInfo(AppGlobals.getApplication().getPackageName());
        // Robolectric's package info may have no metaData bundle, so one is created for putBoolean
        // to write into.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putBoolean("new_sdk", true);
    }

    // the game server's config with one in-app SKU, built from the model as the app reads it
    private void serveConfig(String optionKey, String optionValue) {
        // Layout and Session are inner classes, so they are created through an enclosing AppConfig
        // or Preferences instance.
        SdkConfigHolder.SdkConfig config = new SdkConfigHolder.SdkConfig();
        AppConfig model = new AppConfig();
        config.layout = model.new Layout();
        config.layout.source = new AppConfig.Group();
        AppConfig.Pair sku = new AppConfig.Pair();
        sku.key = "gold";
        // The one SKU the game can buy, given as a list under the layout's source.
        config.layout.source.secondary = Collections.singletonList(sku);
        config.layout.options = Collections.<String, Object>singletonMap(optionKey, optionValue);
        config.payload = "player-1";
        Preferences.Session grant = new Preferences().new Session();
        grant.key = "gold";
        grant.source = "grant-9";
        // A grant for "gold" with source "grant-9", which the first test expects the game to
        // receive.
        config.sessions = Collections.singletonList(grant);
        // The serialised config answers the login route, so every login the SDK makes receives it.
        server.answer(MessageRoutes.CONN_LOGIN, JsonMapper.getInstance().toJson(config));
    }

    @Test
    public void configFromServerReachesBillingAndTheGameGetsPricesAndGrants() throws Exception {
        serveConfig("k", "v");
        SdkFacade.getInstance().onActivityCreate(activity, new Bundle());
        SdkFacade.getInstance().flush();
        // Prices come from billing only after the config arrives, so the wait covers both the
        // price and the grant.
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
        // The count of messages received so far; the purchase report is expected at this index.
        int before = server.getReceived().size();

        // The purchase JSON carries the order id "order-1" under a key from XorCipher, and the
        // signature "sig" is passed separately to setPurchase.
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
        // With no acknowledgement from the server, the message at before+2 repeats the report
        // exactly, following the message at before+1.
        assertEquals(report, server.getReceived().get(before + 2));
    }

    @Test
    public void valuesComeFromTheServersConfig() throws Exception {
        serveConfig("greeting", "hello");
        SdkFacade.getInstance().flush();
        // There is no onActivityCreate here: a flush alone makes the config request.
        await(() -> "hello".equals(SdkFacade.getInstance().getStringValue("greeting", "none")));

        assertEquals("hello", SdkFacade.getInstance().getStringValue("greeting", "none"));
        // A key absent from the options gives back the default.
        assertEquals("none", SdkFacade.getInstance().getStringValue("other", "none"));
    }
}
