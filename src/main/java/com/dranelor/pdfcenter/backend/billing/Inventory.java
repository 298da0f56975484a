/*
 * Two maps keyed by sku, filled by IabHelper through the package-private adders and read by
 * callers; a sku that is missing from either map gives null.
 */
package com.dranelor.pdfcenter.backend.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What the billing service knows for this user: the purchases owned and the products described.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * A later entry for the same sku replaces the earlier one.
     */
    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
