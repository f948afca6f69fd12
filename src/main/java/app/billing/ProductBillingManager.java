/*
 * Wraps the Play Billing product-details API. purchaseFlow turns one ProductDetails into billing
 * params, opens the purchase sheet and reports the launch outcome to PayEventTracker.
 * queryProductDetails forwards an async details lookup to the given callback. queryPurchases runs
 * an INAPP query, optionally follows it with a SUBS query, and hands one merged list to
 * PurchasesCallback. No state is kept besides the log tag, and the caller owns the BillingClient
 * and its connection.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.common.pay.PayLog;
import com.common.pay.PayStatisticUtil;

import java.util.ArrayList;
import java.util.List;

import callbacks.ProductDetailsCallback;
import callbacks.PurchasesCallback;
import pay.events.PayEventTracker;

public class ProductBillingManager implements BillingBridge {
    private String logTag = "PayModule-PayManager-GooglePayVersion6";

    @Override
    public void purchaseFlow(BillingClient billingClient, Activity activity,
                             String actionOrderNumber, Object productDetailsObj, String obfuscatedAccountId) {
        // The caller must pass a ProductDetails here; any other type makes the cast throw
        // ClassCastException before anything is logged or launched.
        ProductDetails productDetails = (ProductDetails) productDetailsObj;
        PayLog.LogD(logTag, "根据产品详情想谷歌发起购买：initiatePurchaseFlow() " + productDetails.toString());

        // 发起支付购买
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Subscriptions need an offer token; a SUBS product whose offer details are null takes the
        // plain branch instead, with no token set.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())
                && productDetails.getSubscriptionOfferDetails() != null) {
            // Only the first offer's token is used, so the order of offers in the details decides
            // which plan is bought.
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()) // 如果有调用getSubscriptionOfferDetails?.let{it[0].offerToken}(),应该使用其返回
                            .build());
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(productDetails)
                            .build());
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(obfuscatedAccountId) // 用户账号信息
                .setObfuscatedProfileId(actionOrderNumber)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // The statistic is recorded before launch, so it counts every attempt whether or not the
        // sheet opens.
        PayStatisticUtil.getInstance().initiatePurchaseFlowStatistic(productDetails.getProductId(), actionOrderNumber);
        // 支付弹窗
        BillingResult responseBack = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A null result is handled the same as a non-OK code. On success the before-pay stage
        // closes and the pay-result stage opens; on failure the whole scene ends with the SDK-call
        // event as its cause.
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
        // Builds one query entry per id, all sharing productType; an empty id list builds an empty
        // product list.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String item : itemIDs) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(productType) // 谷歌里边的inapp是Google消耗型商品，subs是Google订阅
                    .build();
            productList.add(product);
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // 异步查询商品详情
        ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                productDetailsCallback.onProductDetailsResponse(billingResult, productDetailsList);
            }
        };
        // Returns at once; the callback runs later when the library answers and receives the raw
        // result and list unchanged.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    @Override
    public void queryPurchases(BillingClient billingClient, PurchasesCallback purchasesCallback) {
        PayLog.LogD(logTag, "开始查询已拥有商品 queryPurchases");
        // Captured by the listener so the log shows how long the INAPP query took; for example, a
        // start of 1000 and a reply at 1250 logs 250ms.
        long timeS = System.currentTimeMillis();
        PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<Purchase> list) {
                PayLog.LogD(logTag, "Querying purchases elapsed time: " + (System.currentTimeMillis() - timeS) + "ms");
                // 如果此平台应用数支持订阅，则查询订阅是购买
                if (purchasesCallback.subscriptionsSupported()) {
                    PayLog.LogD(logTag, "support subscriptions");
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult subsResult,
                                                             @NonNull List<Purchase> subsPurchases) {
                            // A failed SUBS query only logs, so queryPurchasesFinished is never
                            // called and the INAPP purchases are dropped.
                            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // SUBS purchases are appended into the INAPP list in place, and
                                // the INAPP billingResult, not subsResult, goes to the callback.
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
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build(), purchasesListener);
    }

}
