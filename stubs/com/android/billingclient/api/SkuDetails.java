// Stand-in for Google Play Billing Library (old v3/v4 API shape, obfuscated short names), which can't be had here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, read from the store's JSON (Play's keys). */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    /** getSku */
    public String n() {
        return json.optString("productId");
    }

    /** getPrice (formatted) */
    public String k() {
        return json.optString("price");
    }

    /** getOriginalPrice (formatted, before any offer) */
    public String i() {
        return json.optString("original_price", k());
    }

    /** getPriceAmountMicros */
    public long l() {
        return json.optLong("price_amount_micros");
    }

    /** getPriceCurrencyCode */
    public String m() {
        return json.optString("price_currency_code");
    }

    /** getType */
    public String q() {
        return json.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
