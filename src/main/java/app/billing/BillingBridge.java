/*
 * Defines the billing operations a store-client wrapper supplies: start a purchase, fetch product
 * details and list owned purchases. Each one runs against a caller-owned BillingClient, and query
 * results come back through callbacks.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import callbacks.ProductDetailsCallback;
import callbacks.PurchasesCallback;

public interface BillingBridge {
    /**
     * Both implementations here cast productDetails to their own details type.
     */
    void purchaseFlow(BillingClient billingClient,
                      Activity activity,
                      String actionOrderNumber,
                      Object productDetails,
                      String obfuscatedAccountId);

    void queryProductDetails(BillingClient billingClient,
                             String productType,
                             List<String> productIds,
                             ProductDetailsCallback callback);

    void queryPurchases(BillingClient billingClient,
                        PurchasesCallback callback);
}
