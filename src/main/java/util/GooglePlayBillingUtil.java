/*
 * Wraps one static Play Billing client for one-time in-app products. getBillingClient must run
 * first: it builds the client and starts connecting, and every other method uses that static
 * field, so calling one of them earlier throws NullPointerException. Purchases are started here,
 * but their results reach the PurchasesUpdatedListener given at setup. Owned purchases can be
 * checked against the cached list, and the purchase history can be fetched through a listener.
 */
package util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

public class GooglePlayBillingUtil {

    private static BillingClient mBillingClient;

    /**
     * Each call replaces the static client, so the listeners from the latest call receive purchase
     * updates and connection state.
     */
    public static BillingClient getBillingClient(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener,
                                                 BillingClientStateListener billingClientStateListener) {
        // Setup a new billing client
        mBillingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).build();
        // The connection starts asynchronously; the state listener reports when setup finishes or
        // the service disconnects.
        mBillingClient.startConnection(billingClientStateListener);
        return mBillingClient;
    }

    public static void queryForSKU(String SKU) {

        final String mSku = SKU;
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams.setSkusList(Arrays.asList(mSku)).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List skuDetailsList) {
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    for (Object skuDetailsObject : skuDetailsList) {
                        SkuDetails skuDetails = (SkuDetails) skuDetailsObject;
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        if (mSku.equals(sku)) {
                        }
                    }
                }
            }
        });

    }


    public static void startBillingFlow(Activity activity, String SKU) {

        // The outcome is not returned here; it is delivered to the PurchasesUpdatedListener set in
        // getBillingClient.
        BillingFlowParams.Builder billingFlowParams = BillingFlowParams.newBuilder().setSku(SKU).setType(BillingClient.SkuType.INAPP);
        mBillingClient.launchBillingFlow(activity, billingFlowParams.build());
    }

    public static Boolean itemPurchased(String SKU) {

        // queryPurchases reads the purchases the client already has, synchronously. It returns
        // true on the first matching SKU, and false when the list is null or nothing matches.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(SKU)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Results arrive asynchronously at the given listener and include only INAPP items.
     */
    public static void queryPurchaseHistory(PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);
    }
}
