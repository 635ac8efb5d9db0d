/* Stand-in for Google Play Billing 1.x: see BillingClient. SKU queries find none. */
package com.android.billingclient.api;

public class SkuDetails {
    private String sku;
    private String price;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
