/*
 * Drives SdkFacade end to end against the fixture's server. One merged JSON reply answers every
 * route, so the config request and the catalog request both read it. start() installs that reply,
 * creates the SDK on the fixture's activity, flushes, and waits until the game has received a
 * price. The tests then check three things: that catalog, price and config value reach the game
 * and the getters; that a purchase sends two reports in order and the acknowledged one is not
 * retried; and that a grant from the server reaches the game.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.JsonMapper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.RemoteConfigHolder;
import app.crypto.XorCipher;
import app.launcher.SdkFacade;
import app.model.ResultEnvelope;
import app.model2.AppConfig;
import responses.ActionResponse;
import server.GameServerFixture;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest extends GameServerFixture {
    // every route name is a hidden string that comes back as "": the stand-in answers all requests alike
    private static final String ROUTE = XorCipher.xorDecodeToString(new byte[]{}, "");

    // one reply for every route: the config (a value for the game) and the catalog (SKU "gold", id 7), code 0
    private void serveConfigAndCatalog() throws Exception {
        RemoteConfigHolder.LegacyConfig config = new RemoteConfigHolder.LegacyConfig();
        config.status = new AppConfig().new Layout();
        config.status.options = Collections.<String, Object>singletonMap("greeting", "hello");
        ResultEnvelope catalog = new ResultEnvelope();
        catalog.data = catalog.new Catalog();
        ResultEnvelope.Counter counter = catalog.new Counter();
        counter.count = 7;
        counter.badge = catalog.new Badge();
        counter.badge.text = "gold";
        catalog.data.recent = Collections.singletonList(counter);
        // The catalog and the config are serialised separately and then merged into one object, so
        // a single reply can satisfy both readers.
        JSONObject reply = new JSONObject(JsonMapper.getInstance().toJson(catalog));
        JSONObject values = new JSONObject(JsonMapper.getInstance().toJson(config));
        // reply.put overwrites, so if both objects share a top-level key, the config's value is
        // the one that survives.
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            reply.put(key, values.get(key));
        }
        server.answer(ROUTE, reply.toString());
    }

    private void start() throws Exception {
        serveConfigAndCatalog();
        SdkFacade.getInstance().onActivityCreate(activity, new Bundle());
        SdkFacade.getInstance().flush();
        // The served reply holds no price, so waiting for "$1.99" means waiting until the "gold"
        // SKU has gone through billing and a price has come back to the game.
        await(() -> game.toString().contains("$1.99"));
    }

    @Test
    public void configFromServerReachesBillingAndTheGameGetsPrices() throws Exception {
        start();

        assertTrue(game.toString(), game.toString().contains("\"gold\""));
        assertTrue(game.toString().contains("$1.99"));
        assertEquals("hello", SdkFacade.getInstance().getStringValue("greeting", "none"));
    }

    @Test
    public void orderThenPurchaseReportAcknowledgedIsNotSentAgain() throws Exception {
        start();
        // Taking the count here separates the two purchase reports from the config and catalog
        // requests already recorded during start().
        int before = server.getReceived().size();
        JSONObject purchase = new JSONObject().put("productId", "gold").put("purchaseToken", "t1")
                .put(XorCipher.xorDecodeToString(new byte[]{}, ""), "order-1");
        // The purchase handed to the billing client carries the order id "order-1" under a key
        // from XorCipher, and the second report must include that id.
        BillingClient.setPurchase(purchase.toString(), "sig");

        SdkFacade.getInstance().purchase("gold");
        await(() -> server.getReceived().size() >= before + 2);
        List<String> got = server.getReceived();
        // The first new request must carry 7, the catalog id of "gold", and the second must carry
        // the order id, so their order is fixed.
        assertTrue(got.get(before), got.get(before).contains("7"));
        assertTrue(got.get(before + 1), got.get(before + 1).contains("order-1"));

        // a new config retries what is still pending: the acknowledged report is not among it
        game.clear();
        SdkFacade.getInstance().flush();
        await(() -> server.getReceived().size() > before + 4);
        // Exactly four requests are allowed since the baseline, so a resend of the acknowledged
        // report would push the count past this.
        assertEquals(before + 4, server.getReceived().size());
    }

    @Test
    public void grantFromTheServerReachesTheGame() throws Exception {
        // No config is served in this test; the SDK is created first, and the route then answers
        // with a grant of type 1 and id 42 named "gems".
        SdkFacade.getInstance().onActivityCreate(activity, new Bundle());
        ActionResponse grant = new ActionResponse();
        grant.type = 1;
        grant.id = 42;
        grant.payload = new ActionResponse.Payload();
        grant.payload.name = "gems";
        server.answer(ROUTE, JsonMapper.getInstance().toJson(grant));

        // startTracking issues the request that reads the grant, and the game must afterwards show
        // both the grant's name and its id 42.
        SdkFacade.getInstance().startTracking();
        await(() -> game.toString().contains("gems"));

        assertTrue(game.toString(), game.toString().contains("42"));
    }
}
