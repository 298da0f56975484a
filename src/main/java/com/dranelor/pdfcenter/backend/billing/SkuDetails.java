/*
 * Extracts productId and price from the store's JSON when constructed; missing keys give empty
 * strings, and malformed JSON throws JSONException.
 */
package com.dranelor.pdfcenter.backend.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's description of a product, as the billing service gives it in JSON.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.sku = json.optString("productId");
        // Kept as the display string given by the store, not as a number.
        this.price = json.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
