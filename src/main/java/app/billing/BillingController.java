/*
 * Sits between the game and BillingManager as a singleton created on first use. init opens the
 * connection, and setSkus records the in-app and subscription sku ids and requests their details.
 * The details replies set the readiness flags that isBillingReady reads and that trigger onReady.
 * Purchases from BillingManager are routed by sku set. A known subscription goes to onPurchase
 * with the purchase JSON plus the package name, and a known in-app sku goes to onPurchaseFinished
 * with the JSON and signature. Methods that use the connection without a null check need init
 * first and throw after destroy.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import app.crypto.XorCipher;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.device.TrackerFacade;

@SuppressWarnings("rawtypes")
class BillingController implements BillingManager.BillingListener{


    private static String logTag = XorCipher.xorDecodeToString(new byte[]{}, "");

    /**
     * Both start true, so isBillingReady can pass before any details query. querySkuDetails lowers
     * the matching flag while its query is out, and only a successful reply raises it again.
     */
    private boolean inAppReady = true;
    private boolean subsReady  = true;
    private BillingManager connection;

    /**
     * Set only by a successful details reply and never reset, so after both kinds have succeeded
     * once, isBillingReady accepts a later query that is still pending.
     */
    private boolean inAppDone = false;
    private boolean subsDone = false;

    /**
     * Sku ids of each kind from setSkus, added across calls with duplicates merged. onPurchased
     * uses them to decide which listener call a purchase gets.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    /*####################################################################################################

                                                        getters

    ####################################################################################################*/

    public String getSkuTitle(String sku){
        // Returns the connection's getPriceCurrencyCode for the sku; connection is not
        // null-checked, so init must have run.
        return connection.getPriceCurrencyCode(sku);
    }

    public String getSkuType (String sku){
        // Returns the connection's getDescription for the sku.
        return connection.getDescription(sku);
    }

    public String getSkuPrice (String sku){
        // Returns the connection's getTitle for the sku.
        return connection.getTitle(sku);
    }

    public boolean isOwned (String sku){
        // False before init and after destroy; otherwise it returns the connection's
        // isSubscription answer.
        return connection != null && connection.isSubscription(sku);
    }

    public long getPurchaseTime (String sku){
        // Returns the connection's getPriceMicros for the sku.
        return connection.getPriceMicros(sku);
    }


    /*####################################################################################################

                                                        lifecycle

    ####################################################################################################*/

    public void init(Activity context) {
        // A second init replaces the connection; only destroy calls disconnect.
        connection = new BillingManager(context, this);
    }

    public void destroy(Activity context){
        // Nulling the field makes isOwned and isBillingReady return false and queryPurchases do
        // nothing from then on.
        if(connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    public void onResume(Activity context) {
    }

    public boolean startPurchase(String skuId, String type, String payload){
        // Returns BillingManager's answer on whether the purchase flow launched.
        boolean result = connection.launchPurchase(skuId, type, payload);
        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + result;
        return result;
    }

    public void queryPurchases(){
        // The query runs only when the connection state is 0; any other state skips it.
        if(connection != null && connection.getConnectionState() == 0) {
            connection.queryPurchases();
        }
    }

    /*####################################################################################################

                                                        util

    ####################################################################################################*/

    public void setSkus(String[] inApps, String[] consumeables){
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Null or empty arrays are skipped. Each non-empty array is added to its set and sent as
        // its own details query with that kind's type string.
        if(inApps != null && inApps.length > 0){
            inAppSkus.addAll(Arrays.asList(inApps));
            querySkuDetails(XorCipher.xorDecodeToString(new byte[]{}, ""), inApps);
        }
        if(consumeables != null && consumeables.length > 0){
            subsSkus.addAll(Arrays.asList(consumeables));
            querySkuDetails(XorCipher.xorDecodeToString(new byte[]{}, ""), consumeables);
        }
    }

    public boolean isBillingReady(){
        boolean connectionReady = connection != null && connection.isReady();
        // skusLoaded needs both kinds ready now, while purchasesLoaded needs both to have
        // succeeded at least once.
        boolean skusLoaded = inAppReady && subsReady;
        boolean purchasesLoaded = inAppDone && subsDone;

        // Example: the connection is ready, the in-app reply succeeded and the subscription query
        // is pending. That gives inAppReady true, subsReady false, inAppDone true and subsDone
        // false, so the result is false. If both kinds had once succeeded, the same pending
        // re-query would still give true through purchasesLoaded.
        boolean result = connection != null && connectionReady && (skusLoaded || purchasesLoaded);
        String state = XorCipher.xorDecodeToString(new byte[]{}, "") + result
                + XorCipher.xorDecodeToString(new byte[]{}, "") + connectionReady
                + XorCipher.xorDecodeToString(new byte[]{}, "") + inAppReady
                + XorCipher.xorDecodeToString(new byte[]{}, "") + subsReady
                + XorCipher.xorDecodeToString(new byte[]{}, "") + inAppDone
                + XorCipher.xorDecodeToString(new byte[]{}, "") + subsDone;
        return result;
    }


    private void querySkuDetails(final String skuType, String[] skus) {
        if(connection != null){
            int connectionState = connection.getConnectionState();

            boolean isInApp;

            // A negative state returns before any flag changes, so readiness stays as it was.
            if(connectionState <= -1){
                return ;
            }

            ArrayList<String> inApps = new ArrayList<>(Arrays.asList(skus));
            // The comparison picks which flag, inAppReady or subsReady, is lowered while this
            // query runs.
            isInApp = TextUtils.equals(XorCipher.xorDecodeToString(new byte[]{}, ""), skuType);
            if(isInApp){
                inAppReady = false;
            }else {
                subsReady = false;
            }
            connection.querySkuDetails(skuType, inApps, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuList) {
                    // A null result counts as success; only a non-zero response code leaves the
                    // lowered flag false.
                    if(result != null && result.getResponseCode() != 0){
                        XorCipher.xorDecodeToString(new byte[]{}, "");
                        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + skuType + XorCipher.xorDecodeToString(new byte[]{}, "") + result.getResponseCode() + XorCipher.xorDecodeToString(new byte[]{}, "") + result.getDebugMessage();
                    }else{
                        XorCipher.xorDecodeToString(new byte[]{}, "");
                        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + skuType;

                        if(skuList != null){
                            XorCipher.xorDecodeToString(new byte[]{}, "");
                            String countMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + skuList.size();
                        }

                        // Raises the ready and done flags of one kind together, chosen by
                        // comparing skuType with a type string.
                        if(TextUtils.equals(skuType, XorCipher.xorDecodeToString(new byte[]{}, ""))){
                            inAppReady = true;
                            inAppDone = true;
                        }else{
                            subsReady = true;
                            subsDone  = true;
                        }
                    }
                    // A kind that was never queried keeps its initial true. Example: setSkus gets
                    // only in-app ids, so subsReady stays true and a successful in-app reply fires
                    // onReady.
                    if(inAppReady && subsReady) {
                        BillingState.listener.onReady();
                    }
                }
            });
        }
    }


    public boolean isPurchased(String sku){
        // Returns the connection's purchaseSku answer for the sku.
        boolean result = connection.purchaseSku(sku);
        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + result;
        return result;
    }

    /*####################################################################################################

                                            BillingListener

    ####################################################################################################*/


    @Override
    public void onConnected(){
    }

    @Override
    public void onPurchased(Purchase purchase) {
        // Only the first sku is used. An empty list, or an empty first id, ends the call with
        // nothing sent to the listener.
        ArrayList<String> skuList = purchase.getSkus();
        String skuListMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + skuList;
        if(skuList.isEmpty()) {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            return ;
        }

        String productId = skuList.get(0);
        DebugLog.logInfo(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + purchase.toString());
        if (TextUtils.isEmpty(productId)) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }

        // A subscription needs both the connection's subscription check and membership in
        // subsSkus. A purchase of another type falls through to the in-app check, and an id in
        // neither set is not reported.
        if(connection.isSubscriptionPurchase(purchase) && subsSkus.contains(productId)){
            XorCipher.xorDecodeToString(new byte[]{}, "");
            TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
            String payload;
            try {
                // The purchase JSON gets one extra field holding the package name from
                // BillingState.currentActivity. If parsing or that lookup throws, onPurchase still
                // runs, with an empty payload.
                JSONObject data = new JSONObject(purchase.getOriginalJson());
                data.put(XorCipher.xorDecodeToString(new byte[]{}, ""), BillingState.currentActivity.getPackageName());
                payload = data.toString();
            }catch (Exception e){
                e.printStackTrace();
                payload = "";
            }
            BillingState.listener.onPurchase(payload);
        }
        else if(inAppSkus.contains(productId)){
            XorCipher.xorDecodeToString(new byte[]{}, "");
            TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
            // The original JSON and signature are passed on unchanged.
            BillingState.listener.onPurchaseFinished(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onConsumed(String purchaseToken, int responseCode) {
        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + purchaseToken + XorCipher.xorDecodeToString(new byte[]{}, "") + responseCode;
    }

    @Override
    public void onResponseCode(int responseCode) {
        // Every response code reported here goes to BillingState.listener as an error.
        BillingState.listener.onError(responseCode);
    }


    private BillingController(){}
    /**
     * The JVM builds INSTANCE on the first getInstance call, and class initialization ensures only
     * one is made even when first calls happen at the same time.
     */
    private static final class InstanceHolder {
        static final BillingController INSTANCE = new BillingController();
    }

    public static BillingController getInstance() {
        return BillingController.InstanceHolder.INSTANCE;
    }
}
