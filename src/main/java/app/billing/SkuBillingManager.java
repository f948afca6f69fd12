/*
 * Implements the same billing contract on the older SKU-based API. purchaseFlow builds params from
 * a SkuDetails, queryProductDetails uses querySkuDetailsAsync, and queryPurchases passes product
 * types as the plain strings "inapp" and "subs". Launch outcomes go to PayEventTracker and query
 * results to the given callbacks; no state is kept besides the log tag.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.common.pay.PayLog;
import com.common.pay.PayStatisticUtil;

import java.util.List;

import callbacks.ProductDetailsCallback;
import callbacks.PurchasesCallback;
import pay.events.PayEventTracker;

public class SkuBillingManager implements BillingBridge {
    private String logTag = "PayModule-PayManager-GooglePayVersion4";

    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity,
                             String actionOrderNumber, Object productDetailsObj, String obfuscatedAccountId) {
        // 发起支付购买
        SkuDetails productDetails = (SkuDetails) productDetailsObj;
        PayLog.LogD(logTag, "根据产品详情想谷歌发起购买 initiatePurchaseFlow() " + productDetails.toString());
        // The statistic is recorded before the params are even built, so it counts every attempt
        // whether it launches or not.
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(productDetails.getSku(), actionOrderNumber);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(obfuscatedAccountId) // 用户账号信息
                .setObfuscatedProfileId(actionOrderNumber) // 订单编号
                .setSkuDetails(productDetails) // 产品详情
                .build();
        BillingResult responseBack = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A null result counts as failure, and the event calls match the product-details manager,
        // so both versions report launches the same way.
        if (responseBack != null && responseBack.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PayEventTracker.endCallPaySdkApi(true, actionOrderNumber);
            PayEventTracker.endBeforePay(true, actionOrderNumber, "");
            PayEventTracker.startPayResult(actionOrderNumber);
        } else {
            PayEventTracker.endCallPaySdkApi(false, actionOrderNumber);
            PayEventTracker.endBeforePay(false, actionOrderNumber, PayEventTracker.callPaySdkApiEvent);
            PayEventTracker.endAllScene(false, actionOrderNumber, PayEventTracker.callPaySdkApiEvent);
        }
    }

    @Override
    public void queryProductDetails(BillingClient billingClient, String productType, List<String> itemIDs, ProductDetailsCallback productDetailsCallback) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // The ids go in as one list with a single type, so mixed inapp and subs ids need separate
        // calls.
        builder.setSkusList(itemIDs).setType(productType);
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Results go to onSkuDetailsResponse rather than onProductDetailsResponse, so the
                // callback must handle both shapes depending on which manager is in use.
                productDetailsCallback.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        };
        billingClient.querySkuDetailsAsync(builder.build(), listener);
    }

    @Override
    public void queryPurchases(BillingClient billingClient, PurchasesCallback purchasesCallback) {
        // Start time for the elapsed-time log of the INAPP query.
        long timeS = System.currentTimeMillis();
        PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<Purchase> list) {
                PayLog.LogD(logTag, "Querying purchases elapsed time: " + (System.currentTimeMillis() - timeS) + "ms");
                // 如果此平台应用数支持订阅，则查询订阅是购买
                if (purchasesCallback.subscriptionsSupported()) {
                    PayLog.LogD(logTag, "support subscriptions");
                    // Runs only after the INAPP reply, from inside its listener.
                    billingClient.queryPurchasesAsync("subs", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult,
                                                             @NonNull List<Purchase> subsPurchases) {
                            // If the SUBS query fails, the callback is skipped entirely. On
                            // success the SUBS list is appended into the INAPP list and passed
                            // along with the INAPP billingResult.
                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                list.addAll(subsPurchases);
                                PayLog.LogD(logTag, "onQueryPurchasesFinished---1");
                                purchasesCallback.queryPurchasesFinished(billingResult, list);
                            } else {
                                Log.e(logTag, "Got an error response trying to query subscription purchases");
                            }
                        }
                    });
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PayLog.LogD(logTag, "Skipped subscription purchases query since they are not supported");
                    PayLog.LogD(logTag, "onQueryPurchasesFinished---2");
                    purchasesCallback.queryPurchasesFinished(billingResult, list);
                } else {
                    PayLog.LogD(logTag, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                }
            }
        };
        // 使用本方法查询之前购买的商品
        billingClient.queryPurchasesAsync("inapp", purchasesListener);
    }
}
