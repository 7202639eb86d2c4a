// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
