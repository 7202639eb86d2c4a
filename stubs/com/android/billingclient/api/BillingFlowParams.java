// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String oldSku;
    String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** The SKU being replaced. */
        public Builder a(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        /** The user's account id. */
        public Builder b(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
