/*
 * Drives BillingApi against BillingClient, whose static setPurchase and clearPurchases let a test
 * decide what the store returns. The product catalogue is handed over through the billing.skus
 * system property, and a purchase result is queued before BillingApi.purchase asks for it. The
 * listener's callbacks are collected into fields so each test can see which path a purchase took:
 * consumables end in onPurchaseFinished, subscriptions in onPurchase, and failures in onError.
 * tearDown clears the purchases, so one test's purchases are not owned in the next.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.crypto.XorCipher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingApiTest {

    // The subscription type the code compares with is a hidden string; the store's in-app type is Play's own.
    private static final String SUBS = XorCipher.xorDecodeToString(new byte[]{}, "");
    private static final String INAPP = "inapp";

    /**
     * Response codes passed to onError.
     */
    private final List<Integer> errors = new ArrayList<>();
    private final List<String> subscribed = new ArrayList<>();
    /**
     * Each finished consumable as data, a bar, then the signature, so both are checked in one
     * string.
     */
    private final List<String> finished = new ArrayList<>();
    /**
     * The number of onReady calls.
     */
    private int ready;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Set before initialize so the catalogue is in place when billing starts.
        System.setProperty("billing.skus", new JSONArray()
                .put(product("coins", INAPP, "$0.99", 990000L))
                .put(product("vip", SUBS, "$4.99", 4990000L))
                .put(product("chest", INAPP, "$1.99", 1990000L)).toString());
        activity = Robolectric.buildActivity(Activity.class).create().get();
        BillingApi.initialize(activity, new BillingListener() {
            @Override
            public void onReady() {
                ready++;
            }

            @Override
            public void onError(int responseCode) {
                errors.add(responseCode);
            }

            @Override
            public void onPurchase(String result) {
                subscribed.add(result);
            }

            @Override
            public void onPurchaseFinished(String data, String signature) {
                finished.add(data + "|" + signature);
            }
        });
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchases();
    }

    /**
     * Prices in micros are the price times a million: $0.99 is 990000.
     */
    private static JSONObject product(String sku, String type, String price, long micros) throws Exception {
        return new JSONObject().put("productId", sku).put("type", type).put("price", price)
                .put("price_amount_micros", micros).put("price_currency_code", "USD");
    }

    /**
     * A purchaseState of 0 is a completed purchase and 4 a pending one, as Play's Purchase reads
     * the field. acknowledged starts false, which leaves acknowledging to BillingApi.
     */
    private static String purchase(String sku, String token, int state) throws Exception {
        return new JSONObject().put("orderId", "GPA." + token).put("productId", sku).put("purchaseToken", token)
                .put("purchaseState", state).put("acknowledged", false).toString();
    }

    @Test
    public void productsLoadAndPurchasesAreConsumedAcknowledgedAndRestored() throws Exception {
        // One in-app SKU and one subscription; loading them calls onReady.
        BillingApi.setSkus(new String[]{"coins"}, new String[]{"vip"});
        assertTrue(ready > 0);
        assertTrue(BillingApi.isBillingReady());
        assertEquals("$0.99", BillingApi.getSkuPrice("coins"));
        assertEquals("$4.99", BillingApi.getSkuPrice("vip"));
        // The title is expected to equal the price_currency_code the catalogue gives for this SKU.
        assertEquals("USD", BillingApi.getSkuTitle("vip"));

        // Without the store being paid, the flow ends cancelled and nothing is bought.
        BillingApi.purchase("coins");
        // 1 is Play's USER_CANCELED response code.
        assertTrue(errors.contains(1));
        assertTrue(finished.isEmpty() && subscribed.isEmpty());
        // "gems" was never passed to setSkus, so no purchase can start for it.
        assertFalse(BillingController.getInstance().startPurchase("gems", "", ""));

        String coins = purchase("coins", "tok-c", 0);
        BillingClient.setPurchase(coins, "sig-c");
        BillingApi.purchase("coins");
        assertEquals(1, finished.size());
        // The callback gets the purchase JSON exactly as queued, followed by its signature.
        assertEquals(coins + "|sig-c", finished.get(0));

        BillingClient.setPurchase(purchase("vip", "tok-v", 0), "sig-v");
        BillingApi.purchase("vip");
        // The subscription reaches onPurchase, while finished still holds only the coins.
        assertEquals(1, subscribed.size());
        JSONObject payload = new JSONObject(subscribed.get(0));
        assertEquals("vip", payload.getString("productId"));
        assertEquals("tok-v", payload.getString("purchaseToken"));

        BillingClient store = BillingClient.newBuilder(activity).build();
        // The coins purchase was consumed, so the store no longer lists it as owned.
        for (Purchase owned : store.queryPurchases(INAPP).getPurchasesList()) {
            assertFalse(owned.getSkus().contains("coins"));
        }
        List<Purchase> subs = store.queryPurchases(SUBS).getPurchasesList();
        assertEquals(1, subs.size());
        assertTrue(subs.get(0).l());

        // Restore: the owned subscription comes back through the same path; the consumed coins do not.
        subscribed.clear();
        // Restore asks the store for the owned purchases again.
        BillingApi.queryPurchases();
        assertFalse(subscribed.isEmpty());
        assertEquals("tok-v", new JSONObject(subscribed.get(0)).getString("purchaseToken"));
        // Still one entry: the consumed coins are not delivered a second time.
        assertEquals(1, finished.size());
    }

    @Test
    public void pendingPurchaseIsNeitherConsumedNorReported() throws Exception {
        // null for subscriptions means only the in-app SKU is set.
        BillingApi.setSkus(new String[]{"chest"}, null);
        BillingClient.setPurchase(purchase("chest", "tok-p", 4), "sig-p");
        BillingApi.purchase("chest");
        assertTrue(finished.isEmpty());
        // The pending purchase stays owned in the store because it was not consumed.
        assertEquals(1, BillingClient.newBuilder(activity).build().queryPurchases(INAPP).getPurchasesList().size());
    }
}
