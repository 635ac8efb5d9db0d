/* Stand-in for Google Play Billing 1.x: see BillingClient. */
package com.android.billingclient.api;

import java.util.List;

/**
 * Only a SKU; Play Billing's Purchase also has a token and signature.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
