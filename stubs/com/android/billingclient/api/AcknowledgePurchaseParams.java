// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No token check here; Play Billing's build throws when no purchase token was set.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
