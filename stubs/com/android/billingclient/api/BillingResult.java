// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
package com.android.billingclient.api;

public class BillingResult {
    private int responseCode;
    /**
     * Always empty here, since this stub's builder, unlike Play Billing's, cannot set a debug
     * message.
     */
    private String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
