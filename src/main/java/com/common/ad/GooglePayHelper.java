/*
 * Wraps the Play Billing client. It connects to the store, loads product prices, starts purchases,
 * checks the signature of each returned purchase, and consumes or acknowledges purchases. Results
 * go to a BillingUpdatesListener and a PayCallback. Every store request passes through
 * executeServiceRequest: it runs at once when connected, is queued in pendingRequests while a
 * connection is in progress, or starts a new connection that runs it on success. After each
 * successful setup, chooseBillingDelegate picks a ProductDetails-based or SkuDetails-based
 * BillingBridge for later queries and purchase flows. initSDK must be called first because it
 * builds the client and sets the listener and public key.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.billing.BillingBridge;
import app.billing.ProductBillingManager;
import app.billing.SkuBillingManager;
import callback.ProductDetailsCallback;
import callback.ProductInfoCallback;
import callback.PurchasesCallback;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.common.pay.PayData;
import com.common.pay.PayLog;
import com.common.pay.PaySqliteHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import pay.events.PayEventTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * initSDK registers the instance as the client's listener, so purchase-flow results arrive in
 * onPurchasesUpdated, as do the re-fed results of queryPurchases.
 */
public class GooglePayHelper implements PurchasesUpdatedListener { // PurchasesUpdatedListener 这是用来监听通知事件的接口

    /**
     * Receives setup completion, setup failure, verified purchases and consume or acknowledge
     * results; the methods that use it do not check it for null.
     */
    private BillingUpdatesListener listener;
    private Context context; //上下文对象
    /**
     * serviceConnecting is true from startServiceConnection until setup finishes or the service
     * disconnects; executeServiceRequest reads both flags to decide whether to run, queue or
     * reconnect.
     */
    private volatile boolean serviceReady, serviceConnecting; //当前服务是否具备谷歌支付接口能力
    private static String publicKey = "";   //支付验证使用的公钥
    private BillingClient billingClient;  //这个是支付框架的sdk对象
    /**
     * Holds only the signature-verified purchases from the latest update; it is cleared and
     * refilled on every update, and the same list object is handed to the listener.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Requests that arrive while a connection is in progress; they are run in insertion order
     * after the next successful setup and are kept if setup fails.
     */
    private List<Runnable> pendingRequests = new ArrayList<>();
    /**
     * Updated on every setup result and reset on disconnect; onResume queries purchases only when
     * this is OK.
     */
    private int billingResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED; //当前支付初始化是否成功
    //服务初始化用来成功返回的值
    private String currentOrderId = "";  //当前发起支付订单id
    /**
     * Set only in chooseBillingDelegate, so it is null until the first successful setup; queued
     * requests depend on that ordering.
     */
    private BillingBridge billingDelegate;
    /**
     * Set by initiatePurchaseFlow and used to report failures of the current purchase.
     */
    private PayCallback purchaseCallback;
    /**
     * Keyed by product id; values are ProductDetails or SkuDetails objects, depending on which
     * delegate answered the query.
     */
    private final Map<String, Object> productDetailsMap = new ConcurrentHashMap<>();
    /**
     * Shared by consumeAsync and acknowledgePurchase, so a token scheduled by either call is
     * skipped by both until removeToBeConsumed drops it.
     */
    private Set<String> pendingConsumeTokens;
    /**
     * Loaded lazily from the asset file on first lookup and reused afterwards.
     */
    private Map<String, String> currencyApiCodes;

    // 初始化谷歌支付需要的所有参数
    //  publicKey 为谷歌后台的公钥
    //  listener 回调对象，用在支付完成或者中途进行的一些状态通知。
    public void initSDK(Activity activity, String publicKey, final BillingUpdatesListener listener) {
        // The key is stored in a static field, so it is shared by every instance and used by
        // verifyPurchaseSignature.
        this.context = activity;
        this.publicKey = publicKey;
        this.listener = listener;
        // 信号机制 用来设置接收支付成功或者中途状态的监听
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
        // Runs only once a connection succeeds; the listener is told that setup is done.
        Runnable executeOnConnectedService = new Runnable() {

            public void run() {
                logDebug("Setup successful. Querying inventory.");
                GooglePayHelper.this.listener.onBillingClientSetupFinished(); // 通知java 层初始化完毕 //  sdk初始化服务完成

            }
        };
        // initSDK returns before the connection completes; success or failure is reported later
        // through the listener.
        startServiceConnection(executeOnConnectedService);
    }

    /**
     * The billingClient null check and the OK check skip the refresh after destroy or when the
     * last setup attempt failed.
     */
    public void onResume() {
        logDebug("onResume the manager.");
        if (this.billingClient != null && getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
            this.queryPurchases();
        }
    }



    /**
     * Runs through executeServiceRequest, so a call made before setup is deferred until the
     * delegate exists.
     */
    public void queryPurchases() {
        logDebug("queryPurchases");
        executeServiceRequest(new Runnable() {
            public void run() {
                billingDelegate.queryPurchases(billingClient, new PurchasesCallback() {
                    @Override
                    public void queryPurchasesFinished(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
                        // Owned purchases then take the same verification and notification path as
                        // fresh purchase results.
                        handleQueryPurchasesResult(billingResult, purchaseList);
                    }

                    @Override
                    public boolean subscriptionsSupported() {
                        // Lets the delegate decide whether to include subscriptions in its query.
                        return areSubscriptionsSupported();
                    }
                });
            }
        });

    }


    /**
     * Sets serviceConnecting before the asynchronous call, so requests arriving meanwhile are
     * queued instead of opening a second connection.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        serviceConnecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            // The flag is per listener instance, so each new connection attempt starts fresh.
            boolean alreadyRun = false ;
            public void onBillingSetupFinished(final BillingResult billingResult){
                logDebug("Setup finished. Response code: " + billingResult.getResponseCode());
                // The code is recorded before the repeat check, so later callbacks still refresh
                // the status that onResume reads.
                billingResponseCode = billingResult.getResponseCode();
                //如果onBillingSetupFinished跑过就不需要在跑了，要不listener.onConsumeFinished会执行两次
                if (alreadyRun ==  true) {
                    logDebug("onBillingSetupFinished. alReadyRun, return.");
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 根据是否支持 ProductDetails 选择支付实现
                    chooseBillingDelegate();
                    serviceReady = true;
                    serviceConnecting = false;
                    // 表示支付框架初始化完毕了，可以走下面的支付操作链路了（剩余的其他请求等等）
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                        // The flag is set only when a success runnable exists and has run.
                        alreadyRun = true;
                    }
                    // 执行连接期间缓存的请求
                    if (!pendingRequests.isEmpty()) {
                        logDebug(" run cache runnable  ");
                        Runnable r;
                        // The loop's update clause runs each runnable right after the body fetches
                        // it, so every queued request runs in order.
                        for(Iterator iterator = pendingRequests.iterator(); iterator.hasNext(); r.run()) {
                            r = (Runnable)iterator.next();
                        }
                        // The list is cleared after the loop, so a runnable that throws leaves its
                        // successors queued.
                        pendingRequests.clear();

                    }
                } else {

                    // On failure pendingRequests is left untouched, so queued requests wait for a
                    // later successful connection.
                    serviceReady = false;
                    serviceConnecting = false;
                    if (listener != null) {
                        listener.onInitFail(); //上报初始化支付服务失败
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("onBillingServiceDisconnected");
                // Clearing both flags makes the next executeServiceRequest start a new connection.
                billingResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
                serviceReady = false;
                serviceConnecting = false;
            }
        });
    }

    /**
     * Returns the last setup result or SERVICE_DISCONNECTED; it does not query the client.
     */
    public int getBillingClientResponseCode() {
        return billingResponseCode;
    }

    // itemType 商品类型 一次性为 inapp 订阅为 subs,
    // 该方法为查询商品相关的详情信息，包含价格
    //将投入到支付页面显示需要的商品数据通过 productIdList 查询出来，然后外面列表显示使用
    //应用外面调用得到值存起来，后面会要拿出来用的
    public void loadProductInfo(final String itemType, final List<String> productIdList, ProductInfoCallback productInfoCallback) {
        // Which of the two callback methods fires depends on the delegate. On an error code or an
        // empty list, the ProductInfoCallback is never called.
        final ProductInfoCallback callback = productInfoCallback;
        queryProductDetailsAsync(itemType, productIdList, new ProductDetailsCallback(){
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                    PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");
                    List<ProductInfo> data = new ArrayList<>();
                    for (ProductDetails info : productDetailsList) {
                        String priceNum = "";
                        String priceCountryCode = "";
                        // 按商品id缓存商品详情，后续发起支付时使用
                        putProductDetails(info.getProductId(), info);
                        //inapp.OneTimePurchaseOfferDetails 表示一次付费商品
                        if (BillingClient.ProductType.INAPP.equals(info.getProductType()) && info.getOneTimePurchaseOfferDetails() != null) {
                            priceNum = info.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            priceCountryCode = info.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        } else if (BillingClient.ProductType.SUBS.equals(info.getProductType()) && info.getSubscriptionOfferDetails() != null) {
                            //subs 表示订阅商品

                            priceNum = "";
                            // Only the first subscription offer is examined.
                            ProductDetails.SubscriptionOfferDetails mOfferDetails = info.getSubscriptionOfferDetails().get(0);

                            List<ProductDetails.PricingPhase> prices = mOfferDetails.getPricingPhases().getPricingPhaseList();
                            long numberMicrosTemp = 0;
                            // Keeps the highest-priced phase, with ties going to the later phase.
                            // For example, a free trial of 0 micros followed by 9,990,000 micros
                            // yields the second phase's formatted price.
                            for (ProductDetails.PricingPhase phase : prices) {
                                if (numberMicrosTemp <= phase.getPriceAmountMicros()) {
                                    priceNum = phase.getFormattedPrice();
                                    numberMicrosTemp = phase.getPriceAmountMicros();
                                }
                            }

                            String period = prices.get(0).getBillingPeriod(); // ISO 8601 格式，如 P1Y
                            logDebug("订阅商品ID ： " + info.getProductId() + ",订阅周期： " + (TextUtils.isEmpty(period) ? "未知订阅周期" : SubscriptionUtils.transformSubscriptionPeriod(period)));

                            // This fallback applies only when no phase produced a formatted price.
                            if (TextUtils.isEmpty(priceNum)) {
                                priceNum = prices.get(0).getFormattedPrice();
                            }
                            // The currency code always comes from the first phase.
                            priceCountryCode = prices.get(0).getPriceCurrencyCode();
                        }
                        logDebug("onProductDetailsResponse---priceNum :" + priceNum + ", priceCountryCode : " + priceCountryCode);
                        //正则表达式 下面这几行代码的作用就是取出价格字符串中首尾数字之间的部分
                        Pattern pattern = Pattern.compile("(\\d.*\\d)"); //匹配出价格中的 数字  部分
                        // The pattern is greedy and needs at least two digits. "US$1,299.00"
                        // becomes "1,299.00", while "$5" does not match and is kept unchanged.
                        Matcher matcher = pattern.matcher(priceNum);
                        if (matcher.find()) {
                            priceNum = matcher.group(1);
                        }

                        ProductInfo _info = new ProductInfo();
                        _info.setSku(info.getProductId());
                        _info.setTitle(info.getTitle());
                        _info.setDescription(info.getDescription());
                        _info.setPrice(priceNum);
                        _info.setPriceCountryCode(priceCountryCode);
                        _info.setPriceCountryApiCode(priceCountryCode);
                        // The currency code is mapped through the asset table; unknown codes give
                        // an empty type.
                        _info.setPriceCountryApiType(queryCountryApiTypeByCode(priceCountryCode));
                        data.add(_info);
                    }
                    if (callback != null) {
                        callback.onProductDetailsResponse(data);
                    }
                }
            }

            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", "加载查询商品详情成功 ： queryProductDetails onSkuDetailsResponse ");
                    List<ProductInfo> data = new ArrayList<>();
                    for (SkuDetails info : skuDetailsList) {
                        // Null entries are skipped rather than ending the loop.
                        if (info != null) {
                            putProductDetails(info.getSku(), info);
                            String priceNum = info.getPrice();
                            //正则表达式 下面这几行代码的作用就是取出价格字符串中首尾数字之间的部分
                            Pattern pattern = Pattern.compile("(\\d.*\\d)"); //匹配出价格中的 数字  部分
                            // The same two-digit greedy extraction as the ProductDetails branch,
                            // applied to the SkuDetails price string.
                            Matcher matcher = pattern.matcher(info.getPrice());
                            if (matcher.find()) {
                                priceNum = matcher.group(1);
                            }

                            // For subscriptions the period is only logged; the price is not
                            // adjusted.
                            if (TextUtils.equals(BillingClient.ProductType.SUBS, info.getType())) {
                                logDebug("订阅商品ID ： " + info.getSku() + ",订阅周期： " + (TextUtils.isEmpty(info.getSubscriptionPeriod()) ? "未知订阅周期" : SubscriptionUtils.transformSubscriptionPeriod(info.getSubscriptionPeriod())));
                            }

                            ProductInfo _info = new ProductInfo();
                            _info.setSku(info.getSku());
                            _info.setTitle(info.getTitle());
                            _info.setDescription(info.getDescription());
                            _info.setPrice(priceNum);
                            _info.setPriceCountryCode(info.getPriceCurrencyCode());
                            _info.setPriceCountryApiCode(info.getPriceCurrencyCode());
                            _info.setPriceCountryApiType(queryCountryApiTypeByCode(info.getPriceCurrencyCode()));
                            data.add(_info);
                        }
                    }
                    if (callback != null) {
                        callback.onProductDetailsResponse(data);
                    }
                }
            }

        });

    }

    private String queryCountryApiTypeByCode(String priceCountryApiCode) {
        PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", "queryCountryApiTypeByCode priceCountryApiCode = " + priceCountryApiCode);
        // Read once per instance; the whole file is joined line by line into a single JSON string
        // before parsing.
        if (currencyApiCodes == null) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                InputStream in = context.getResources().getAssets().open("google-currency.json");
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bf.close();
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", "queryCountryApiTypeByCode read google-currency.json exception");
            }


            String currencyJson = stringBuilder.toString();
            Gson gson = new Gson();
            // Gson parses the text as a flat map of string keys to string values.
            currencyApiCodes = gson.fromJson(currencyJson, new TypeToken<Map<String, String>>(){
            }.getType());

        }
        String coutryCurrency = "";
        // A code missing from the table, including null, yields an empty string.
        if (currencyApiCodes.containsKey(priceCountryApiCode)) {
            coutryCurrency = currencyApiCodes.get(priceCountryApiCode);
        }
        return coutryCurrency;
    }

    // 支付商品列表
    private void handleQueryPurchasesResult(@NonNull BillingResult billingResult, List<Purchase> purchaseList) {
        // Invoked by the delegate's query; an error code or a destroyed client ends here without
        // notifying anyone.
        PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", "已拥有商品查询结束 queryPurchases ");
        if (billingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logDebug("Billing client was null or result code (" + billingResult.getResponseCode() + ") was bad - quitting");
            return;
        }

        logDebug("Query inventory was successful.");

        // The next handler clears the list again, so this has no lasting effect on its own.
        purchases.clear();

        // 对查询到的已拥有商品走与支付结果相同的验签和通知流程
        onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK)
                .build(), purchaseList);
    }


    public Map<String, Object> getProductDetails() {
        // Callers get a read-only view; writes go through putProductDetails.
        return Collections.unmodifiableMap(this.productDetailsMap);
    }

    public void putProductDetails(String sku, Object productDetails) {
        // An empty id or null details is logged and ignored, never stored.
        if (!TextUtils.isEmpty(sku) && productDetails != null) {
            productDetailsMap.put(sku, productDetails);
        } else {
            logDebug("putProductDetails fail, sku or productDetails is invalid.");
        }
    }

    public void destroy() {
        logDebug("Destroying the manager.");
        // The client is released only when it reports ready; otherwise the reference stays.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The request may be deferred until connection, and the callback is handed to the delegate
     * unchanged.
     */
    public void queryProductDetailsAsync(final String itemType, final List<String> productIdList, ProductDetailsCallback callback) {
        final ProductDetailsCallback taskFinishedCallback = callback;
        executeServiceRequest(new Runnable() {
            public void run() {
                billingDelegate.queryProductDetails(billingClient, itemType, productIdList, taskFinishedCallback);
            }
        });
    }

    public static void notifyBuyError(String orderId, String from, String message, PayCallback purchaseCallback) {

        // Uses 30001 as the generic failure code; a user cancel uses 30003 in
        // handlePurchasesUpdated.
        notifyBuyError(orderId, 30001, from, message, purchaseCallback);
    }

    public static void notifyBuyError(String orderId, int resultCode, String from, String message, final PayCallback purchaseCallback) {
        if (purchaseCallback != null) {
            // Ensures onFail always runs on the main thread, posting to it when called from
            // another thread; a null callback makes this a no-op.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                purchaseCallback.onFail(orderId, resultCode, from, message);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                final int finalResultCode = resultCode;
                handler.post(new Runnable() {
                    public void run() {
                        purchaseCallback.onFail(orderId, finalResultCode, from, message);
                    }
                });
            }
        }

    }

    /**
     * Runs on every successful setup, so a reconnect re-checks the feature and may replace the
     * delegate.
     */
    private void chooseBillingDelegate() {
        BillingResult productDetailsResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        logDebug("product_details Result: " + productDetailsResult);
        // Warning: only do this check once, at the beginning. All future calls should be sent to this Delegate.
        if (productDetailsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // if the test was succesful, we can use the ProductDetails API
            billingDelegate = new ProductBillingManager();
        } else {
            // otherwise use the SkuDetails API
            billingDelegate = new SkuBillingManager();
        }
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Moves handling to the main thread, so the purchases list and listener are touched there
        // only.
        if(Looper.myLooper() == Looper.getMainLooper()){
            handlePurchasesUpdated(billingResult, purchases);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handlePurchasesUpdated(billingResult, purchases);
                }
            });
        }

    }

    private void handlePurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        logDebug("doOnPurchasesUpdated---billingResult:" + billingResult.getResponseCode());
        // The previous batch is discarded before the new result is processed, whatever its code.
        this.purchases.clear();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // Purchases whose signature fails are dropped; the listener still gets the
                    // remaining ones, possibly an empty list.
                    addVerifiedPurchase(purchase);
                }
                this.listener.onPurchasesUpdated(this.purchases);
            } else { //支付失败
                // Failure reporting and event tracking happen only after initiatePurchaseFlow has
                // set a non-empty order id.
                if (!currentOrderId.equals("")){
                    PayEventTracker.endPayResult(false, currentOrderId);
                    PayEventTracker.endAllScene(false, currentOrderId, PayEventTracker.payResultEvent);
                    String errorMsg = PayManager.PAY_FAILED_TIPS;
                    notifyBuyError(currentOrderId, errorMsg, errorMsg, purchaseCallback);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            PayLog.LogE("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败:用户取消支付 onPurchasesUpdated() - user cancelled ");
            if (!currentOrderId.equals("")){
                PayEventTracker.endPayResult(false, currentOrderId);
                PayEventTracker.endAllScene(false, currentOrderId, PayEventTracker.payResultEvent);
                String errorMsg = PayManager.USER_CANCELED_TIPS;
                notifyBuyError(currentOrderId, 30003, errorMsg, errorMsg, purchaseCallback);
            }
        } else {
            PayLog.LogE("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败:具体原因参照 google error code " + billingResult.getResponseCode());
            if (!currentOrderId.equals("")){
                // Here the error text goes in the "from" slot and the response code goes into the
                // message, with the default failure code.
                notifyBuyError(currentOrderId, PayManager.PAY_FAILED_TIPS,"unknown resultCode:" + billingResult.getResponseCode(), purchaseCallback);
                PayEventTracker.endPayResult(false, currentOrderId);
                PayEventTracker.endAllScene(false, currentOrderId, PayEventTracker.payResultEvent);
            }
        }
    }

    /**
     * Each token is consumed at most once while it stays in pendingConsumeTokens. A repeat call
     * returns without contacting the store or calling the listener.
     */
    public void consumeAsync(String token) {
        logDebug("开始消耗此一次性商品 consumeAsync---purchaseToken:" + token);
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(token)) {
            logDebug("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
            return;
        }
        // The token is recorded before the request runs, so a call made while the request is still
        // queued is also skipped.
        pendingConsumeTokens.add(token);
        final String purchaseToken = token;
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                // The result is passed on from the main thread, posting to it if the store
                // answered on another thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    GooglePayHelper.this.listener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GooglePayHelper.this.listener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        executeServiceRequest(new Runnable() {
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(consumeParams, listener);
            }
        });
    }


    /**
     * Follows the same de-duplication and main-thread rules as consumeAsync and reports through
     * the same onConsumeFinished callback.
     */
    public void acknowledgePurchase(final String token) {
        logDebug("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + token);

        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(token)) {
            logDebug("Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingConsumeTokens.add(token);

        final String purchaseToken = token;
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                logDebug("onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.getResponseCode());
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    GooglePayHelper.this.listener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GooglePayHelper.this.listener.onConsumeFinished(purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(token)
                                .build();
                // The store calls this listener asynchronously once the acknowledgement completes.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        });

    }

    //谷歌商品支付
    public void initiatePurchaseFlow(final Activity acitivity, final String orderId, final Object skuDetails, PayCallback purchaseCallback) {
        // With null details, it returns silently: no callback is stored and onFail is not called.
        if (skuDetails == null) {
            logDebug("initiatePurchaseFlow()根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        // Both values are stored before the flow starts, because results arrive later in
        // handlePurchasesUpdated and are matched to this order.
        this.purchaseCallback = purchaseCallback;
        currentOrderId = orderId;
        List<PayData> payData = PaySqliteHelper.getInstance(acitivity).queryAll(orderId);
        // Uses the first stored row's orderSign for this order id, or an empty string when no row
        // exists.
        String accountId = payData.size() > 0 ? payData.get(0).orderSign : "";
        logDebug("initiatePurchaseFlow---accountId:" + accountId);

        // 发起付款流程
        executeServiceRequest(new Runnable() {
            public void run() {
                billingDelegate.purchaseFlow(billingClient, acitivity, orderId, skuDetails, accountId);
            }
        });

    }

    //查询订阅商品是否支持
    public boolean areSubscriptionsSupported() {
        // Asks the live client, so billingClient must be non-null; it is called from the
        // delegate's purchase query.
        BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logDebug("areSubscriptionsSupported() got an error response: " + result);
        }

        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Removing a token lets a later consume or acknowledge call with that token proceed again.
     */
    public void removeToBeConsumed(String token) {
        if (pendingConsumeTokens != null) {
            if (pendingConsumeTokens.contains(token)) {
                pendingConsumeTokens.remove(token);
            }
        }
    }

    /**
     * serviceReady is checked first, so a request runs immediately once connected even while
     * serviceConnecting might be stale.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (this.serviceReady) {
            runnable.run();
        } else if (this.serviceConnecting) {
            logDebug("executeServiceRequest is service connecting");
            this.pendingRequests.add(runnable);
        } else {
            // The request becomes the success action of the new connection. If that connection
            // fails it is not queued, and only onInitFail is reported.
            this.startServiceConnection(runnable);
        }

    }

    private void addVerifiedPurchase(Purchase purchase) {
        // Checks the purchase's original JSON against its signature using the key from initSDK.
        if (verifyPurchaseSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            logDebug("Got a verified purchase: " + purchase);
            this.purchases.add(purchase);
        } else {
            PayLog.LogE("PayModule-PayManagerGoogle-GooglePayHelper", "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");
            logDebug("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
        }
    }

    private boolean verifyPurchaseSignature(String signedData, String signature) {
        try {
            return PurchaseSecurity.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            Log.e("PayModule-PayManagerGoogle-GooglePayHelper", "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    private void logDebug(String msg) {
        PayLog.LogD("PayModule-PayManagerGoogle-GooglePayHelper", msg);
    }
}
