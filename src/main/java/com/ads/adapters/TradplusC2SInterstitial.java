/*
 * Requests a TradPlus interstitial client-side and reports its price for bidding. startRequestAd
 * reads an app key and pid, initializes the SDK, and then either starts a fresh load or reuses an
 * interstitial parked in TradplusAdsRegistry under the pid-plus-placement key. requestC2STimeOut
 * parks a load that is still running under that key, and isRequestingC2SInstanceAds reports
 * whether such an entry has not yet loaded. notifyAdLoad turns the loaded ad's ecpm into a bid
 * price, applying child-price and floor rules, and sets the reporting flags. At impression,
 * reportAdRevenue sends the revenue to the purchase and price reporters.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.jh.report.PriceReporter;
import com.ads.utils.AppPurchaseReporter;
import com.ads.utils.BiddingReportManager;
import com.ads.utils.DauLog;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import java.util.HashMap;

import config.AdPlatConfig;
import config.AdPlatConfig2;
import config.VirIdConfig;
import listener.AdRequestListener;

public class TradplusC2SInterstitial extends BaseInterstitialAdapter {
    public static final int ADPLAT_C2S_ID = 284;// 标识
    private static final String TAG = "------Tradplus C2S Inter ";
    private TPInterstitial tpInterstitial;
    private VirIdConfig mVirIds;
    /**
     * Source placement of the last loaded ad; startShowAd saves bidding prices under it.
     */
    private String childPlacementId;
    /**
     * True when the ad came from the registry; its impression then also fires the timeout-show
     * event with 200.
     */
    private boolean isCacheInstance;
    /**
     * Set only by loadAd; requestC2STimeOut parks an interstitial only after this is true.
     */
    private boolean isStartLoad;
    /**
     * Stays empty until a floor-priced load from network id "1" or "2" sets it to that id.
     */
    private String adNetWorkName = "";
    /**
     * Pid from index 1 of adIdVals; it serves as the interstitial's unit id and as the registry
     * key prefix.
     */
    private String mPid;
    /**
     * Filled by setBidPlatformId for non-"Adx" sources that have virtual id config; it is never
     * cleared between loads.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    private void log(String msg) {
        DauLog.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public TradplusC2SInterstitial(Context context, AdPlatConfig2 adPlatConfig2, AdPlatConfig adPlatConfig, AdRequestListener adRequestListener) {
        super(context, adPlatConfig2, adPlatConfig, adRequestListener);
    }

    @Override
    public boolean isLoaded() {
        return tpInterstitial != null && tpInterstitial.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (tpInterstitial != null) {
            tpInterstitial.onDestroy();
            tpInterstitial = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    protected int getMediationType() {
        return 6;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Skips when there is no info or when revenue is not positive. Revenue is scaled by one
     * million for price reports, so 0.0025 becomes 2500. "Adx" goes to reportAdvPrice, "Max" to
     * neither reporter, and any other source to PriceReporter under its child placement;
     * reportUnionAdvPrice receives every case.
     */
    public void reportAdRevenue(TPAdInfo tpAdInfo, double totalRevenue) {
        if (tpAdInfo != null && totalRevenue > 0) {
            String adSourceName = tpAdInfo.adSourceName;
            AppPurchaseReporter.PurchaseInfo purchaseInfo = new AppPurchaseReporter.PurchaseInfo(totalRevenue, adPlatConfig.platId, adzConfig.adzCode, adSourceName);

            purchaseInfo.setPrecisionTypeStr(tpAdInfo.ecpmPrecision);
            purchaseInfo.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

            AppPurchaseReporter.getInstance().reportTradplusAppPurchase(purchaseInfo);

            String adjust = ConvertUtils.ObjectToString(totalRevenue * 1000000);
            if (TextUtils.equals(adSourceName, "Adx")) {
                reportAdvPrice(adjust, 1);
            } else if (!TextUtils.equals(adSourceName, "Max")) {
                String childPlaceId = TradplusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
                PriceReporter.getInstance().reportPrice(childPlaceId, adjust, mPid);
            }

            reportUnionAdvPrice(adjust);
        }
    }

    /**
     * Only network id "2" has a stored child price, looked up by source placement and pid; all
     * others give 0, so the ecpm wins in notifyAdLoad.
     */
    private double getChildPrice(TPAdInfo tpAdInfo) {
        double price = 0;
        if ("2".equalsIgnoreCase(tpAdInfo.adNetworkId)) {
            String sourcePlacementId = TradplusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
            price = PriceReporter.getInstance().getChildPrice(sourcePlacementId, mPid);
        }
        return price;
    }

    /**
     * For network ids "1" and "2", a price at or below the floor is reported as a filled value and
     * replaced by floorPrice; other networks keep their own price.
     */
    private double getFloorPrice(String adNetworkId, double price) {
        if ("2".equalsIgnoreCase(adNetworkId) || "1".equalsIgnoreCase(adNetworkId)) {
            reportFilledValueEvent(adNetworkId, childPlacementId, price);
            adNetWorkName = adNetworkId;

            return floorPrice;
        }
        return price;
    }

    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo info) {
            log(" onAdLoaded ");
            notifyAdLoad(info);
        }


        @Override
        public void onAdFailed(TPAdError error) {
            String msg = " onAdLoadFailed 请求失败 code:" + error.getErrorCode() + " msg " + error.getErrorMsg();
            log(msg);
            notifyRequestAdFail(msg);
        }

        // The impression price is the ecpm divided by 1000, so "2.5" gives 0.0025; a missing or
        // non-positive ecpm falls back to getAdPrice().
        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            log(" onAdImpression ");
            notifyShowAd();

            if (isCacheInstance) {
                adsOnAdTimeOutShowNewEvent(200);
            }
            double price = ConvertUtils.ObjectToDoubleDef(tpAdInfo.ecpm, 0);
            price /= 1000;
            if (price > 0) {
            } else {
                price = getAdPrice();
            }
            reportAdRevenue(tpAdInfo, price);
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdVideoError(TPAdInfo adInfo, TPAdError error) {
            log("onAdVideoError");
            notifyShowAdError(error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onAdVideoStart(TPAdInfo adInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo adInfo) {

        }
    };

    /**
     * Bidding prices are saved before the show is posted, and the show runs on the UI thread only
     * if the ad is still ready then.
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        PriceReporter.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) (ctx)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tpInterstitial != null && tpInterstitial.isReady()) {
                    log(" showInterstitial ");
                    tpInterstitial.showAd((Activity) ctx, "");
                }

            }
        });
    }

    /**
     * Expects adIdVals of the form "appkey,pid" with both parts non-empty. It returns true once
     * SDK init is requested; the load outcome arrives through the listener.
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        String adIds = adPlatConfig.adIdVals;
        String[] adIdsList = adIds.split(",");
        if (adIdsList.length < 2)
            return false;
        String appkey = adIdsList[0];
        String pid = adIdsList[1];
        log("appkey : " + appkey);
        log("pid : " + pid);
        mPid = pid;

        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(pid)) {
            return false;
        }

        TradplusSdkManager.getInstance().initSDK(ctx, appkey, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                // The init callback can arrive after a timeout or after the Activity closes, and
                // then it is ignored.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                log("onInitSucceed");

                // The same key is built by requestC2STimeOut and isRequestingC2SInstanceAds, so
                // all three refer to one registry entry.
                String mUnitId = pid + "_" + getPlatAdzCodeAdzTypeKey();
                TradplusAd tradplusAd = TradplusAdsRegistry.getTradplusAds(mUnitId);

                // No entry starts a fresh load, and a loaded entry is reused. An entry still
                // loading starts nothing here and leaves the request waiting.
                if (tradplusAd == null) {
                    loadAd();
                } else if (tradplusAd.isLoadAds() && tradplusAd.getTpInterstitial() != null) {
                    useCachedMaterial(mUnitId, tradplusAd);
                }
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }
        });


        return true;
    }

    /**
     * Auto-load is turned off for this pid before a new interstitial is created; request time and
     * child and union bid requests are recorded ahead of loadAd.
     */
    private void loadAd() {
        log("start load");
        isStartLoad = true;
        TradplusSdkManager.getInstance().closeAutoLoad(mPid);
        tpInterstitial = new TPInterstitial(ctx, mPid);
        tpInterstitial.setAdListener(interstitialListener);
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();

        tpInterstitial.loadAd();
    }

    /**
     * Removes the registry entry so that it is reused only once, carries over its start request
     * time, and rebinds this adapter's listener before reporting the stored ad info as a load.
     */
    private void useCachedMaterial(String mUnitid, TradplusAd tradplusAd) {
        log("存在缓存，直接使用");
        isCacheInstance = true;
        TradplusAdsRegistry.removeTradplusAds(mUnitid);
        setStartRotaRequestTime(tradplusAd.getStartRotaRequestTime());
        tpInterstitial = tradplusAd.getTpInterstitial();
        tpInterstitial.setAdListener(interstitialListener);

        TPAdInfo adInfo = tradplusAd.getAdInfo();
        notifyAdLoad(adInfo);
    }

    /**
     * An "Adx" source enables data reporting, and any other source disables it. Bidding reporting
     * then follows mVirIds.bidding == 1; without virtual id config it is off and no extra
     * parameters are written.
     */
    private void setBidPlatformId(String sourcePlacementId){
        if (TextUtils.equals(sourcePlacementId, "Adx")) {
            canReportData = true;
        } else {
            canReportData = false;
            if (mVirIds == null) {
                canReportBidding = false;
            } else {
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }

                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", getMediationType());
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
            }
        }
    }

    /**
     * Null info fails the request. Otherwise the price is the larger of the ecpm and the child
     * price, divided by 1000: ecpm "2500" with no child price gives 2.5. With floorPrice 3 and
     * network "2", the price becomes 3; for network "5" it stays 2.5.
     */
    private void notifyAdLoad(TPAdInfo tpAdInfo) {
        if (tpAdInfo == null) {
            notifyRequestAdFail("");
            return;
        }

        log(" onAdLoaded adSourceName " + tpAdInfo.adSourceName + " adSourceId " + tpAdInfo.adSourceId + " ecpm " + tpAdInfo.ecpm + " isBiddingNetwork " + tpAdInfo.isBiddingNetwork);
        // mVirIds must be looked up here, before setBidPlatformId reads it.
        childPlacementId = TradplusSdkManager.getInstance().getTpPlacementId(tpAdInfo, adzConfig.adzType);
        mVirIds = BiddingReportManager.getInstance().getTpVirIdsByUnionId(childPlacementId, mPid);
        double price = ConvertUtils.ObjectToDoubleDef(tpAdInfo.ecpm, 0);
        price = Math.max(price, getChildPrice(tpAdInfo));
        price /= 1000;
        if (price <= floorPrice) {
            price = getFloorPrice(tpAdInfo.adNetworkId, price);
        }

        setBidPlatformId(tpAdInfo.adSourceName);
        notifyRequestAdSuccess(price);
        reportUnionBidRequestSuccess(price);

    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * True only when a registry entry exists for this pid and key and its ad has not finished
     * loading; a missing pid gives false.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String adIds = adPlatConfig.adIdVals;
        String[] adIdsList = adIds.split(",");
        if (adIdsList.length < 2)
            return false;
        String pid = adIdsList[1];
        log("pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        String mUnitId = pid + "_" + getPlatAdzCodeAdzTypeKey();
        TradplusAd tradplusAd = TradplusAdsRegistry.getTradplusAds(mUnitId);
        if (tradplusAd == null) {
            return false;
        }

        return !tradplusAd.isLoadAds();
    }

    /**
     * After a timeout, a load that has already started is parked in the registry with its start
     * time, so a later startRequestAd with the same key can reuse it.
     */
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " tpInterstitial " + tpInterstitial);
        if (!isStartLoad) {
            return;
        }

        if (tpInterstitial != null) {
            String mUnitId = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            TradplusAd tradplusAd = new TradplusAd(mUnitId, tpInterstitial);
            tradplusAd.setStartRotaRequestTime(getStartRotaRequestTime());
            TradplusAdsRegistry.putTradplusAds(mUnitId, tradplusAd);
        }

    }
}
