/*
 * Wraps a Play Billing `BillingClient` for one `Activity` and reports results to a
 * `BillingListener`. The constructor builds the client with itself as purchase listener and starts
 * an asynchronous connection. Work that needs the service goes through `runWhenConnected`, which
 * either runs at once or waits for a successful setup. `querySkuDetails` fills `skuDetailsMap`,
 * and the price, title, type and launch methods read it under a lock on that map. Purchase
 * queries, history queries and live updates all reach `onPurchasesUpdated` and then
 * `handlePurchase`. That step acknowledges subscription purchases, consumes the rest, records them
 * in `purchasesCache`, notifies the listener and sends tracking events.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import app.crypto.XorCipher;
import tracking.PurchaseRecord;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the client built in the constructor, `processPurchaseResult` also calls
 * `onPurchasesUpdated` directly, so both live and queried purchases share one path.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static String LOG_TAG = "";
    private static final String CONSTANT_VALUE;
    static {
        // Both strings are computed once, at class initialization; `LOG_TAG` is the tag passed to
        // most `DebugLog` calls below.
        LOG_TAG = XorCipher.xorDecodeToString(new byte[]{}, "");
        CONSTANT_VALUE = XorCipher.xorDecodeToString(new byte[]{}, "");
    }
    /**
     * Built once in the constructor and set to null by `disconnect` after `endConnection`;
     * `processPurchaseResult` checks it for null before forwarding results.
     */
    private BillingClient billingClient;
    /**
     * Keyed by `n()` of each `SkuDetails` returned to `querySkuDetails`; every read and write in
     * this class synchronizes on the map itself.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Cleared by each `processPurchaseResult` call and filled in the acknowledge and consume
     * callbacks of `handlePurchase`.
     */
    private final Set<Purchase> purchasesCache = new HashSet<>();
    private final Activity activity;
    public final static int UNKNOWN_STATE = -1;
    /**
     * Stays -1 until the first `onBillingSetupFinished`, then holds the last setup response code;
     * `isReady` compares it with 0.
     */
    private int connectionState = UNKNOWN_STATE;
    private final BillingListener listener;
    /**
     * Filled by `querySkuDetails` according to item type. `subscriptionSkus` is the fallback that
     * `isSubscription` and `isSubscriptionPurchase` use when an id has no cached details.
     */
    private Set<String> inAppSkus = new ArraySet<>(), subscriptionSkus = new ArraySet<>();
    /**
     * Set true by a setup response of 0 and false by `onBillingServiceDisconnected`;
     * `runWhenConnected` reads it to decide whether to reconnect first.
     */
    private boolean connected;

    /**
     * Callbacks to the owner: `onConnected` after the constructor's connection succeeds,
     * `onResponseCode` for every `onPurchasesUpdated`, `onPurchased` after a successful
     * acknowledge or consume, and `onConsumed` for `consumePurchase`.
     */
    public interface BillingListener
    {
        void onConnected();
        void onResponseCode(int responseCode);
        void onPurchased(Purchase billing);
        void onConsumed(String token, int responseCode);
    }

    public interface ResultCallback
    {
        void onResult(int responseCode);
    }

    /**
     * Returns null for ids that `querySkuDetails` has not cached.
     */
    public SkuDetails getSkuDetails(String productId)
    {
        synchronized (skuDetailsMap)
        {
            return skuDetailsMap.containsKey(productId) ? skuDetailsMap.get(productId) : null;
        }
    }

    /**
     * Returns `l()` of the cached details, or 0 when `productId` has no entry or a null entry.
     */
    public long getPriceMicros(String productId)
    {
        long price = 0;
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(productId))
            {
                SkuDetails details = skuDetailsMap.get(productId);
                if (details != null) price = details.l();
            }
        }
        return price;
    }

    /**
     * Same lookup as `getPriceMicros` but returns `m()`, or an empty string when nothing is
     * cached.
     */
    public String getPriceCurrencyCode(String productId)
    {
        String price = "";
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(productId))
            {
                SkuDetails details = skuDetailsMap.get(productId);
                if (details != null) price = details.m();
            }
        }
        return price;
    }

    /**
     * Returns `k()` of the cached details, or an empty string when nothing is cached.
     */
    public String getTitle(String productId)
    {
        String price = "";
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(productId))
            {
                SkuDetails details = skuDetailsMap.get(productId);
                if (details != null) price = details.k();
            }
        }
        return price;
    }

    /**
     * Returns `i()` of the cached details, or an empty string when nothing is cached.
     */
    public String getDescription(String productId)
    {
        String price = "";
        synchronized (skuDetailsMap)
        {
            if (skuDetailsMap.containsKey(productId))
            {
                SkuDetails details = skuDetailsMap.get(productId);
                if (details != null) price = details.i();
            }
        }
        return price;
    }

    /**
     * With cached details, the answer is whether `q()` equals a fixed string from `XorCipher`.
     * Without them, it is true when the id was queried as a non-matching item type or starts with
     * a fixed prefix. For example, an id queried under the second type whose details never came
     * back still counts as a subscription.
     */
    public boolean isSubscription(String productId)
    {
        synchronized (skuDetailsMap)
        {
            return skuDetailsMap.containsKey(productId) ?
                    TextUtils.equals(skuDetailsMap.get(productId).q(), XorCipher.xorDecodeToString(new byte[] { }, "")) :
                    (subscriptionSkus.contains(productId) || productId.startsWith(XorCipher.xorDecodeToString(new byte[] { }, "")));
        }
    }

    /**
     * Passes empty old id and account, so `launchBillingFlow` uses the plain builder without
     * replacement parameters.
     */
    public boolean purchaseSku(String productId)
    {
        return launchPurchase(productId, "", "");
    }

    /**
     * -1 before the first setup callback; otherwise the last setup response code.
     */
    public int getConnectionState()
    {
        return connectionState;
    }

    /**
     * Connection setup is asynchronous, so `onConnected` fires later and only when setup returns
     * 0; on any other code the runnable is never run.
     */
    public BillingManager(Activity activity, BillingListener listener)
    {
        DebugLog.logInfo(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, ""));
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        DebugLog.logInfo(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, ""));
        startConnection(new Runnable() {
            @Override
            public void run()
            {
                if (BillingManager.this.listener != null)
                {
                    BillingManager.this.listener.onConnected();
                }
                XorCipher.xorDecodeToString(new byte[] { }, "");
                XorCipher.xorDecodeToString(new byte[] { }, "");
            }
        });
    }

    public Context getContext()
    {
        return activity;
    }

    /**
     * Only a ready client is ended and dropped; when `isReady()` is false the client is kept as
     * is.
     */
    public void disconnect()
    {
        DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, ""));
        if (billingClient != null && billingClient.isReady())
        {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Runs one synchronous purchase query and, when subscriptions are supported, a second one. If
     * the second query's code is 0, its purchases are appended to the first list. The combined
     * result then goes to `processPurchaseResult`, which keeps the first query's response code.
     */
    public void queryPurchases()
    {
        runWhenConnected(new Runnable()
        {
            @Override
            public void run()
            {
                // Start time for the elapsed-milliseconds logs; the second log covers both
                // queries, not just the subscription one.
                long time = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(XorCipher.xorDecodeToString(new byte[] { }, ""));
                DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "")+
                        (System.currentTimeMillis() - time)+XorCipher.xorDecodeToString(new byte[] { }, ""));
                if (isSubscriptionsSupported())
                {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(XorCipher.xorDecodeToString(new byte[] { }, ""));
                    DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "")+
                            (System.currentTimeMillis() - time)+XorCipher.xorDecodeToString(new byte[] { }, ""));
                    DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "")+
                            subscriptionResult.getResponseCode()+XorCipher.xorDecodeToString(new byte[] { }, "")+subscriptionResult.getPurchasesList().size());

                    if (subscriptionResult.getResponseCode() == 0)
                    {
                        // Only the list is merged. If the first query failed,
                        // `processPurchaseResult` still drops everything, even when this second
                        // query succeeded.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    }
                    else
                    {
                        DebugLog.logError(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, ""));
                    }

                }
                else if (purchasesResult.getResponseCode() == 0)
                {
                    // Reached only when subscriptions are unsupported; this branch and the next
                    // only log, and both fall through to processing.
                    DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, ""));
                }
                else
                {
                    DebugLog.logInfo(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "")+purchasesResult.getResponseCode());
                }
                processPurchaseResult(purchasesResult);
            }
        });
    }

    /**
     * Returns false when `productId` is not in `skuDetailsMap`, so a successful `querySkuDetails`
     * must come first. The map lock stays held while the billing flow is launched.
     */
    public boolean launchPurchase(String productId, String oldProductId, String accountId)
    {
        synchronized (skuDetailsMap)
        {
            return skuDetailsMap.containsKey(productId) &&
                    launchBillingFlow(skuDetailsMap.get(productId), oldProductId, accountId);
        }
    }

    /**
     * Skips the query when `purchaseType` equals a fixed string from `XorCipher` and subscriptions
     * are unsupported. Otherwise it fetches history asynchronously and feeds it through
     * `processPurchaseResult`, like a normal purchase query.
     */
    public void queryPurchaseHistory(String purchaseType)
    {
        runWhenConnected(new Runnable()
        {
            @Override
            public void run()
            {
                if (purchaseType.equals(XorCipher.xorDecodeToString(new byte[] { }, "")) && !isSubscriptionsSupported())
                {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(purchaseType, new PurchaseHistoryResponseListener()
                {
                    @Override
                    public void onPurchaseHistoryResponse(final BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList)
                    {
                        // Any exception from converting or processing the records is printed and
                        // swallowed, so the history callback never throws.
                        try
                        {
                            if (billingResult.getResponseCode() == 0)
                            {
                                List<Purchase> purchases = new ArrayList<>();
                                for (PurchaseHistoryRecord purchaseHistory : purchaseHistoryRecordList)
                                {
                                    // Each history record is turned into a `Purchase` from `b()`
                                    // and `f()`, so history entries reach `handlePurchase` the
                                    // same way live purchases do.
                                    purchases.add(new Purchase(purchaseHistory.b(), purchaseHistory.f()));
                                }
                                // Reuses the history call's `BillingResult`, whose code is 0 here,
                                // so `processPurchaseResult` forwards the list.
                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(billingResult, purchases);
                                DebugLog.logInfo(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "") + billingResult + XorCipher.xorDecodeToString(new byte[] { }, "") + purchasesResult.getPurchasesList());
                                processPurchaseResult(purchasesResult);
                            }
                            else
                            {
                                XorCipher.xorDecodeToString(new byte[] { }, "");
                                String.format(XorCipher.xorDecodeToString(new byte[] { }, ""), billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                        } catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Decides from the first sku only; a purchase with an empty sku list is never treated as a
     * subscription. Otherwise it applies the same rule as `isSubscription`.
     */
    public boolean isSubscriptionPurchase(Purchase purch)
    {
        synchronized (skuDetailsMap)
        {
            ArrayList<String> skus = purch.getSkus();

            if (skus.isEmpty() == true)
            {
                return false;
            }

            String sku = skus.get(0);

            return skuDetailsMap.containsKey(sku) ?
                    TextUtils.equals(skuDetailsMap.get(sku).q(), XorCipher.xorDecodeToString(new byte[] { }, "")) :
                    (subscriptionSkus.contains(sku) || sku.startsWith(XorCipher.xorDecodeToString(new byte[] { }, "")));
        }
    }

    /**
     * Launches with details supplied by the caller, so it does not need an entry in
     * `skuDetailsMap`.
     */
    public boolean launchSkuPurchase(SkuDetails skuDetails)
    {
        return launchBillingFlow(skuDetails, "", "");
    }

    /**
     * Returns false without launching unless `connectionState` is 0. Replacement parameters `a`
     * and `b` are set only when both `oldProductId` and `accountId` are non-empty. For example,
     * `"old"` with an empty `accountId` takes the plain builder. The result is true only when the
     * launch response code is 0.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails, String oldProductId, String accountId)
    {
        if (!isReady()) return false;

        String transaction = XorCipher.xorDecodeToString(new byte[] { }, "")+oldProductId+XorCipher.xorDecodeToString(new byte[] { }, "")+accountId;

        BillingFlowParams flowParams = !TextUtils.isEmpty(oldProductId) && !TextUtils.isEmpty(accountId) ?
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .a(oldProductId)
                        .b(accountId)
                        .build(): BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
        int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

        return responseCode == 0;
    }

    /**
     * Calls the client directly without going through `runWhenConnected`; any non-zero feature
     * response is logged and treated as unsupported.
     */
    public boolean isSubscriptionsSupported()
    {
        BillingResult billingResult = billingClient.isFeatureSupported(XorCipher.xorDecodeToString(new byte[] { }, ""));
        if (billingResult.getResponseCode() != 0)
        {
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, "")+billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == 0;
    }

    /**
     * When connected, the runnable runs synchronously on the caller's thread. Otherwise it runs in
     * the setup callback, and only if setup returns 0; on any other code it is dropped.
     */
    private void runWhenConnected(Runnable runnable)
    {
        if (connected)
        {
            runnable.run();
        }
        else
        {
            startConnection(runnable);
        }
    }

    /**
     * On code 0 with a live client, it clears `purchasesCache` and wraps the list in a fresh
     * `BillingResult` with code 0. Query results therefore also trigger
     * `listener.onResponseCode(0)` and `handlePurchase` for each entry. Any other result is only
     * logged.
     */
    private void processPurchaseResult(Purchase.PurchasesResult purchasesResult)
    {
        if (billingClient != null && purchasesResult.getResponseCode() == 0)
        {
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, ""));
            purchasesCache.clear();
            BillingResult.Builder builder = BillingResult.newBuilder();
            builder.setResponseCode(0);
            onPurchasesUpdated(builder.build(), purchasesResult.getPurchasesList());
        }
        else
        {
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, "")+purchasesResult.getResponseCode()+XorCipher.xorDecodeToString(new byte[] { }, ""));
        }
    }

    public void querySkuDetails(final String itemType, final List<String> skus, final SkuDetailsResponseListener responseCallback)
    {
        // The ids are recorded by type before any connection attempt, so the `isSubscription`
        // fallback sees them even if the details query fails or never runs.
        if (TextUtils.equals(XorCipher.xorDecodeToString(new byte[] { }, ""), itemType))
        {
            inAppSkus.addAll(skus);
        }
        else
        {
            subscriptionSkus.addAll(skus);
        }

        runWhenConnected(new Runnable()
        {
            @Override
            public void run() {
                SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skus).setType(itemType);
                billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                        if (billingResult.getResponseCode() == 0
                                && skuDetails != null)
                        {
                            synchronized (skuDetailsMap)
                            {
                                for (SkuDetails details : skuDetails)
                                {
                                    DebugLog.logInfo(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "") + details);
                                    // A later entry with the same `n()` key overwrites the earlier
                                    // one.
                                    skuDetailsMap.put(details.n(), details);
                                }
                            }
                        }

                        // Called for every response, including failures, with the list as
                        // received, which may be null.
                        responseCallback.onSkuDetailsResponse(billingResult, skuDetails);
                    }
                });
            }
        });
    }

    /**
     * Created on the first `consumePurchase` call. Tokens are added before consuming and nothing
     * in this class removes them, so a repeated token returns early.
     */
    private Set<String> consumingTokens;
    /**
     * The outcome goes to `listener.onConsumed` with the token and response code; on the very
     * first call the set is new and empty, so the duplicate check is skipped.
     */
    public void consumePurchase(final String token, String payload)
    {
        if (consumingTokens == null)
        {
            consumingTokens = new HashSet<>();
        }
        else if (consumingTokens.contains(token))
        {
            DebugLog.logDebug(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, ""));
            return;
        }
        consumingTokens.add(token);

        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                BillingManager.this.listener.onConsumed(outToken, billingResult.getResponseCode());
            }
        };

        runWhenConnected(new Runnable()
        {
            @Override
            public void run()
            {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(token);

                ConsumeParams consumeParams = builder.build();

                billingClient.consumeAsync(consumeParams, listener);
            }
        });
    }

    // Reports the response code to the listener and handles each updated purchase
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchasesList) {
        int responseCode = billingResult.getResponseCode();
        listener.onResponseCode(responseCode);

        // A response of 0 with a null list falls through to the final branch and is only logged.
        if (responseCode == 0 && purchasesList != null)
        {
            for (Purchase purchase : purchasesList)
            {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1)
        {
            // Code 1 is the billing library's user-canceled response; it is logged and shown as a
            // short toast on `activity`.
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, ""));
            Toast.makeText(activity, XorCipher.xorDecodeToString(new byte[] { }, ""), Toast.LENGTH_SHORT).show();
        } else
        {
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, "")+responseCode+billingResult.getDebugMessage());
        }
    }

    /**
     * Ignores purchases whose `f()` is not 1. Subscription purchases are acknowledged and others
     * consumed, and success is recorded asynchronously in the callbacks.
     */
    private void handlePurchase(final Purchase purchase)
    {
        PurchaseRecord builder = new PurchaseRecord();
        builder.payload = BillingState.payload;
        if (purchase.getSkus() != null && !purchase.getSkus().isEmpty())
        {
            builder.productId = purchase.getSkus().get(0);
        }
        DebugLog.logInfo(LOG_TAG, String.format(XorCipher.xorDecodeToString(new byte[] { }, ""), purchase.l(), purchase.f(), purchase.d()));

        // Only purchases in the purchased state are acknowledged or consumed
        if (purchase.f() == 1)
        {
            // Uses the first sku and the cached details or fallback sets, so a subscription whose
            // details were never queried and which lacks the prefix is consumed instead of
            // acknowledged.
            if (isSubscriptionPurchase(purchase))
            {
                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams
                                .newBuilder()
                                .setPurchaseToken(purchase.h())
                                .build();

                // This callback records and reports the purchase without reading the response
                // code; tracking additionally requires a non-empty `c()`.
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        purchasesCache.add(purchase);
                        listener.onPurchased(purchase);
                        DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "") + purchase.d());
                        if (purchase != null && !TextUtils.isEmpty(purchase.c()))
                        {
                            trackPurchaseEvent(purchase, XorCipher.xorDecodeToString(new byte[] { }, ""));
                        }
                    }
                });
            }
            else
            {

                ConsumeParams consumeParams = ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchase.h())
                        .build();

                // Here the purchase is recorded, reported and tracked only when consumption
                // returns 0.
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken)
                    {
                        if (billingResult.getResponseCode() == 0)
                        {
                            purchasesCache.add(purchase);
                            listener.onPurchased(purchase);
                            DebugLog.logDebug(XorCipher.xorDecodeToString(new byte[] { }, ""), XorCipher.xorDecodeToString(new byte[] { }, "") + purchase.d());

                            trackPurchaseEvent(purchase, XorCipher.xorDecodeToString(new byte[] { }, ""));
                        }
                    }
                });
            }
            // Runs right after the async acknowledge or consume request is sent, before its
            // callback.
            DebugLog.logInfo(LOG_TAG, XorCipher.xorDecodeToString(new byte[] { }, "")+purchase+XorCipher.xorDecodeToString(new byte[] { }, "")+purchase.j()+purchase.m());
        }
        else
        {
            return;
        }
    }

    /**
     * True only while the last setup response was 0; a service disconnect does not change it.
     */
    boolean isReady()
    {
        return connectionState == 0;
    }

    /**
     * Inside `onBillingSetupFinished`, `connected` is set before the runnable but
     * `connectionState` only after it. Code run by the runnable therefore still sees the previous
     * state through `isReady` and `getConnectionState`; on the first connection
     * `launchBillingFlow` returns false there.
     */
    public void startConnection(final Runnable runnable)
    {
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                int status = billingResult.getResponseCode();
                XorCipher.xorDecodeToString(new byte[] { }, "");
                String message = XorCipher.xorDecodeToString(new byte[] { }, "")+status;

                if (status == 0)
                {
                    connected = true;
                    if (runnable != null)
                        runnable.run();
                }
                connectionState = status;
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Only `connected` is cleared, so the next `runWhenConnected` reconnects while
                // `connectionState` keeps its last value.
                connected = false;
            }
        });
    }

    /**
     * Returns silently for a null purchase, an empty sku list or an uncached first sku. The event
     * name is one fixed string, replaced by another when `itemType` matches.
     */
    private void trackPurchaseEvent(Purchase purchase, String itemType)
    {
        if (purchase == null) return;
        ArrayList<String> skus = purchase.getSkus();
        if (skus.isEmpty() == true) return;

        SkuDetails details = getSkuDetails(skus.get(0));
        if (details == null) return;

        String eventName = XorCipher.xorDecodeToString(new byte[]{ },"");
        if (TextUtils.equals(itemType, XorCipher.xorDecodeToString(new byte[]{ },"")))
        {
            eventName = XorCipher.xorDecodeToString(new byte[]{ },"");
        }
        // Price is reported in micros
        double revenue = details.l() / 1E06;
        String currency = details.m();
        String purchaseInfo = purchase.c();
        // Each tracking call has its own try block, so a failure in the first does not stop the
        // second.
        try
        {
            com.appsflyer.b.a(eventName, revenue, currency, purchaseInfo);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // Uses the application context of `BillingState.currentActivity` rather than
            // `activity`, and sends `k()`, the currency and `l()` joined by fixed separators.
            com.appsflyer.a_2.a(BillingState.currentActivity.getApplicationContext(), eventName,
                    details.k() + XorCipher.xorDecodeToString(new byte[]{ },"") + currency + XorCipher.xorDecodeToString(new byte[]{ },"") + details.l());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
