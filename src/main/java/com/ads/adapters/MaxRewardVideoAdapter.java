/*
 * Loads and shows an AppLovin MAX rewarded video as a client-side bid source, reporting its price
 * and network for bidding. startRequestAd takes the first id in adIdVals and initialises the SDK.
 * It then either takes over a loaded ad that an earlier timed-out request parked in
 * MaxAdsCacheManager under that id, or calls loadAd. Every load result passes through
 * notifyAdLoad, which after 500 ms works out the child placement, price and extra report
 * parameters before signalling success. requestC2STimeOut parks a still-loading ad in the cache,
 * and revenue callbacks report price and a purchase record, delayed 2 s so the creative id can
 * arrive.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.ConvertUtils;
import com.jh.report.ReportManager;
import com.ads.utils.AppPurchaseReporter;
import com.ads.utils.BiddingReportManager;
import com.ads.utils.DauLog;
import com.ads.utils.MaxPriceUtils;

import java.util.HashMap;

public class MaxRewardVideoAdapter extends BaseBidAdapter {
    public static final int ADPLAT_C2S_ID = 859;
    private MaxRewardedAd rewardedAd;
    private String mPid;
    private boolean isCacheInstance;
    private String childPlacementId;
    private boolean isStartLoad;
    /**
     * Virtual id mapping for the network that filled, looked up in notifyAdLoad; when it stays
     * null, setBidPlatformId turns bidding reports off for networks other than AppLovin's own.
     */
    private adconfig.VirIdConfig mVirIds = null;
    /**
     * Revenue of the loaded ad, reset to 0 in loadAd and possibly raised to floorPrice by
     * isErrorMetaPrice.
     */
    private double ecpm = 0.0;
    /**
     * Cleared at the start of each request and filled by setBidPlatformId on the main looper;
     * returned as is by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set only when the loaded price was corrected or was not positive; otherwise it keeps its
     * previous value, empty at first.
     */
    private String adNetWorkName = "";
    /**
     * Set by requestC2STimeOut to the cache entry, so a creative id generated after the timeout is
     * forwarded to that entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    public MaxRewardVideoAdapter(Context ctx, adconfig.RewardedAdParams adParams, adconfig.AdParams adzConfig,
                                 adlistener.AdEventCallbacks sdkAdapterData) {
        super(ctx, adParams, adzConfig, sdkAdapterData);
    }


    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }


    /**
     * Only a Facebook fill below the floor is corrected: with ecpm 0.5 and floorPrice 1.2, ecpm
     * becomes 1.2 and true is returned; every other network leaves ecpm untouched.
     */
    private boolean isErrorMetaPrice(String adNetWorkName) {
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(adNetWorkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // Drops parameters from an earlier fill so they are not reported with this request.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated value is used as the ad unit id; "," splits to an empty
        // array and is rejected here, while "" gives one empty value that the isEmpty check
        // rejects.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 1) {
            return false;
        }
        mPid = vals[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The context is cast to Activity, so the request is refused when it is missing or the
        // Activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!ApplovinManager.getInstance().InitAtRequest()) {
                return false;
            }
            ApplovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            // The outcome arrives asynchronously, through notifyAdLoad or notifyRequestAdFail; the
            // true returned below only means the request was started.
            ApplovinManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitCallback() {
                @Override
                public void onInitSucceed(Object val) {
                    log("onInitSucceed");
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        // If the request already timed out before init finished, nothing is loaded
                        // or reported.
                        if (isTimeOut) {
                            return;
                        }
                        String keyName = mPid;
                        // Entries are stored by requestC2STimeOut under the same ad unit id.
                        MaxAdsCache cache = MaxAdsCacheManager.getMaxAds(keyName);
                        if (cache == null) {
                            loadAd();
                        } else {
                            //已经缓存ad,加载
                            if (cache.isLoadAds() && cache.getRewardedAd() != null) {
                                log("存在缓存，直接使用");
                                isCacheInstance = true;
                                // Keeps the start time of the original request, so timing covers
                                // the whole wait.
                                setStartRotaRequestTime(cache.getStartRotaRequestTime());
                                // Removed at once so the cached ad is handed to one adapter only.
                                MaxAdsCacheManager.removeMaxAds(keyName);
                                rewardedAd = cache.getRewardedAd();
                                // Rebinds the shared listener so show, click and reward events
                                // reach this adapter.
                                rewardedAd.setListener(rewardedAdListener);
                                if (!TextUtils.isEmpty(cache.getCreativeId())) {
                                    setCreativeId(cache.getCreativeId());
                                } else {
                                    // The creative id is not known yet, so the cache passes it on
                                    // when the SDK generates it.
                                    cache.setMaxAdReviewListener(new MaxAdReviewListener() {
                                        @Override
                                        public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                            MaxRewardVideoAdapter.this.setCreativeId(s);
                                        }
                                    });
                                }
                                // notifyAdLoad returns without any report when the cached ad info
                                // is null.
                                notifyAdLoad(cache.getAdInfo());
                            }
                        }
                    }
                }

                @Override
                public void onInitFail(Object val) {
                    log("onInitFail");
                    notifyRequestAdFail("onInitFail");
                }
            });
        } else {
            return false;
        }
        return true;
    }

    private void notifyAdLoad(final MaxAd ad) {
        log("notifyAdLoad");
        if (ad == null)
            return;
        // The report runs on the main looper 500 ms after the load.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String adNetwork = "";

                if (ad.getNetworkName() != null) {
                    adNetwork = ad.getNetworkName();
                }

                log(" Video Loaded name : " + adNetwork + " pid " + ad.getNetworkPlacement());
                // Maps the filling network and its placement to the child placement id used for
                // reporting and for the virtual id lookup below.
                childPlacementId = BiddingReportManager.getInstance()
                        .getMaxBiddingReportPid(adNetwork, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                ecpm = ad.getRevenue();
                // A Facebook price below the floor or a revenue of 0 or less records the raw
                // revenue as a filled value and keeps the network name; for example, revenue 0
                // reports 0 here and still notifies success with ecpm 0.
                if (isErrorMetaPrice(adNetwork) || ecpm <= 0) {
                    reportFilledValueEvent(adNetwork, childPlacementId, ad.getRevenue());
                    adNetWorkName = adNetwork;
                }
                // Fills canReportData, canReportBidding and the extra parameters before success is
                // notified.
                setBidPlatformId(adNetwork);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
                String maxPriceSuccessPlat = MaxPriceUtils.getMaxPriceSuccessPlat(ad, adzConfig, isBidding());

                reportMaxBidPriceRequestSuccess(maxPriceSuccessPlat, childPlacementId, mPid);
            }
        }, 500);
    }

    /**
     * adNetwork is never null here because notifyAdLoad defaults it to "", which matters since a
     * switch on a null String throws.
     */
    private void setBidPlatformId(String adNetworkName) {
        switch (adNetworkName) {
            // AppLovin's own network reports directly and needs no extra parameters.
            case "AppLovin":
                canReportData = true;
                break;
            // Exchange fills are reported under the exchange platform id, with this adapter's
            // platId as parent.
            case "APPLOVIN_EXCHANGE":
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                // Without a virtual id mapping, bidding data is not reported and no parameters are
                // added.
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }

                // Bidding is reported only when the mapping's bidding flag is 1.
                canReportBidding = mVirIds.bidding == 1 ? true : false;

                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    //显示广告
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Stores the bid, lose price and lose platform for the child placement before the ad is
        // shown.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, nothing is shown and no event is sent.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }
            }
        });
    }

    private void loadAd() {
        // Tells requestC2STimeOut that an SDK instance exists and can be parked.
        isStartLoad = true;
        rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
        AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        ecpm = 0.0;
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // Set only after a timeout, so a late creative id also reaches the cache entry.
                if (maxCreativeIdListener != null)
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId, ad);
            }
        });
        rewardedAd.setListener(rewardedAdListener);

        // Called once per paid impression, reporting the ecpm, a price and a purchase record.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double price = ad.getRevenue();
                    double singleShowPrice = price;
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String adNetWorkName = ad.getNetworkName();
                    // AppLovin's own networks report their price directly
                    boolean isApplovinHigher = TextUtils.equals(adNetWorkName, "AppLovin")
                            || TextUtils.equals(adNetWorkName, "APPLOVIN_EXCHANGE");

                    // Decided by the revenue and the adz platform of the network, checked against
                    // adzConfig.priceFilterMap.
                    boolean canReportPurchase = MaxPriceUtils.canReportPurchase(ad.getRevenue(), MaxPriceUtils.getAdzPlatByName(adNetWorkName), adzConfig.priceFilterMap);
                    String reportPid = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());

                    if (canReportPurchase && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before it is turned into a string; for
                        // example, 0.002 becomes about 2000.
                        String price2 = ConvertUtils.ObjectToString(ad.getRevenue() * 1000000);

                        // AppLovin's own networks go through reportAdvPrice, and others are stored
                        // in ReportManager under reportPid and this ad unit id.
                        if (isApplovinHigher) {
                            reportAdvPrice(price2, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(reportPid, price2, mPid);

                        }
                        reportUnionAdvPrice(price2);
                    }

                    // This is a network revenue for an ad impression.
                    AppPurchaseReporter.PurchaseInfo reportObj = new AppPurchaseReporter.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetWorkName, 0);
                    reportObj.setPrecisionTypeStr(ad.getRevenuePrecision());

                    // The purchase record is sent even when canReportPurchase is false; the flag
                    // is passed on to the reporter.
                    reportMaxValue(reportObj, isApplovinHigher, reportPid, canReportPurchase);


                }
            }
        });
        rewardedAd.loadAd();

        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    /**
     * Waits 2 s on the main looper and reads creativeId only then, giving the review listener time
     * to set it; non-AppLovin networks use the creative id that ReportManager holds for reportPid.
     */
    private void reportMaxValue(final AppPurchaseReporter.PurchaseInfo reportObj, final boolean isApplovinHigher, final String reportPid, final boolean canReportPurchase) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                reportObj.setCreativeIdPrimary(creativeId);
                reportObj.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);

                if (isApplovinHigher) {
                    reportObj.setCreativeId(creativeId);
                } else {
                    String creativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    reportObj.setCreativeId(creativeId);
                }

                AppPurchaseReporter.getInstance().reportMaxAppPurchase(reportObj, canReportPurchase);
            }
        }, 2000);
    }

    private void log(String msg) {
        // Prefixes every log line with the platform id.
        String logName = adPlatConfig.platId + "------Max C2S Video ";
        DauLog.LogDByDebug(logName + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After a timeout the instance is left alone, because requestC2STimeOut may have parked it
        // in the cache for a later request.
        if (rewardedAd != null && !isTimeOut) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        // Only an instance created by loadAd can be parked; a request still waiting on init parks
        // nothing.
        if (!isStartLoad || rewardedAd == null)
            return;
        String keyName = mPid;
        MaxAdsCache cache = new MaxAdsCache(keyName, rewardedAd);
        cache.setStartRotaRequestTime(getStartRotaRequestTime());
        if (!TextUtils.isEmpty(creativeId)) {
            cache.setCreativeId(creativeId);
        } else {
            // The creative id is not generated yet; loadAd's review listener will forward it to
            // this cache entry.
            maxCreativeIdListener = cache;
        }

        // Uses the same key that startRequestAd and isRequestingC2SInstanceAds look up.
        MaxAdsCacheManager.putMaxAds(keyName, cache);
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // Parses adIdVals the same way as startRequestAd, so both use the same cache key.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 1) {
            return false;
        }
        String keyName = vals[0];
        if (TextUtils.isEmpty(keyName)) {
            return false;
        }
        MaxAdsCache cache = MaxAdsCacheManager.getMaxAds(keyName);
        if (cache == null) {
            return false;
        } else {
            // True only while a parked instance is still loading.
            return !cache.isLoadAds();
        }
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    /**
     * Shared by fresh loads and by cached instances taken over in startRequestAd.
     */
    MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {


        @Override
        public void onAdClicked(MaxAd ad) {
            log("  onAdClicked : ");
            notifyClickAd();

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("  onAdDisplayFailed : ");
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed");
            notifyVideoStarted();

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden");
            notifyCloseVideoAd();

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("onAdLoadFailed: " + error.getMessage());
            notifyRequestAdFail(error.getMessage());

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded");
            notifyAdLoad(ad);

        }


        @Override
        public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
            log(" onUserRewarded");
            // Completion is notified before the reward, with an empty reward value.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }

    };

}
