/*
 * Parses the purchase JSON once in the constructor and keeps the raw string and signature next to
 * the extracted sku, payload and token; instances never change.
 */
package com.dranelor.pdfcenter.backend.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service describes it: its JSON data and the signature of that data.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string for a missing key, so absent fields become "" rather
        // than null; only malformed JSON throws.
        this.sku = json.optString("productId");
        this.developerPayload = json.optString("developerPayload");
        // Reads token, falling back to purchaseToken when token is absent; if neither key is
        // present, the token is "".
        this.token = json.optString("token", json.optString("purchaseToken"));
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    String getOriginalJson() {
        return originalJson;
    }

    String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + originalJson;
    }
}
