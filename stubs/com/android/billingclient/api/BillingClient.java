// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
// The store answers unpaid: a purchase flow ends as cancelled by the user unless the run's own call
// (setPurchase) has put a paid purchase in place. Product details come from the system property
// "billing.skus": a JSON array of product objects with Play's keys (productId, type, price, ...).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ERROR = 6;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int SERVICE_DISCONNECTED = -1;

    /** The account's purchases with their product type: owned ones (not consumed), and all ever made. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();
    private static final Map<Purchase, String> history = new LinkedHashMap<>();
    private static Purchase paid;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** The run's own call: the next purchase flow for this purchase's SKU completes as paid with it. */
    public static void setPurchase(String originalJson, String signature) throws JSONException {
        paid = new Purchase(originalJson, signature);
    }

    /** The run's own call: empties the store (owned purchases, history, and a purchase set to be paid). */
    public static void clearPurchases() {
        owned.clear();
        history.clear();
        paid = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // Reports OK at once on the calling thread; Play Billing connects to the store service and
        // calls back later, possibly with an error.
        stateListener.onBillingSetupFinished(result(OK));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature reads as supported here, while Play Billing answers per feature.
        return result(OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        try {
            JSONArray catalogue = new JSONArray(System.getProperty("billing.skus", "[]"));
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (params.skus.contains(details.n())) {
                    found.add(details);
                }
            }
        } catch (JSONException e) {
            responseListener.onSkuDetailsResponse(result(ERROR), null);
            return;
        }
        responseListener.onSkuDetailsResponse(result(OK), found);
    }

    /**
     * The whole flow finishes before this returns, with the listener called on this thread; Play
     * Billing opens the store's purchase screen and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(SERVICE_DISCONNECTED);
        }
        Purchase purchase = paid;
        if (purchase != null && purchase.getSkus().contains(params.skuDetails.n())) {
            paid = null;
            owned.put(purchase, params.skuDetails.q());
            history.put(purchase, params.skuDetails.q());
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(result(OK), purchases);
        } else {
            listener.onPurchasesUpdated(result(USER_CANCELED), null);
        }
        return result(OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(OK), ofType(owned, skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : ofType(history, skuType)) {
            records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
        }
        responseListener.onPurchaseHistoryResponse(result(OK), records);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            owned.remove(purchase);
        }
        responseListener.onConsumeResponse(result(purchase != null ? OK : ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? OK : ITEM_NOT_OWNED));
    }

    private static Purchase ownedWithToken(String token) {
        for (Purchase purchase : owned.keySet()) {
            if (purchase.h().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static List<Purchase> ofType(Map<Purchase, String> purchases, String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : purchases.entrySet()) {
            if (Objects.equals(entry.getValue(), skuType)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Has no effect here; Play Billing's build throws if this was never called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check here; Play Billing's build throws when no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
