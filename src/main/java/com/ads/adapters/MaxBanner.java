/*
 * Adapts an AppLovin MAX banner view to the base banner adapter's request, show, refresh and
 * revenue-reporting flow. startRequestAd builds the MaxAdView once, attaches creative-id,
 * load/display and revenue listeners, sizes it adaptively and calls loadAd; later requests reuse
 * the same view. Load results branch on isOutAdsPlat. In that mode the SDK's auto refresh keeps
 * running and each refreshed fill is shown at once unless refresh was stopped. Otherwise
 * isLoadBack lets only the first load or failure per request through. Revenue is handled two
 * seconds after the SDK callback, and ZMaticoo revenue is reported only once the display callback
 * has also arrived.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.ads.utils.AppPurchaseReporter;
import com.ads.utils.BiddingReportManager;
import com.ads.utils.DauLog;
import com.ads.utils.MaxPriceUtils;
import com.jh.report.ReportManager;

import java.util.HashMap;

public class MaxBanner extends BaseBannerAdapter2 {
    /**
     * Created by the first startRequestAd and reused by later ones; onFinishClearCache destroys it
     * and sets it to null, so the next request builds a new one.
     */
    private MaxAdView bannerAdView;
    private boolean isLoadBack;//是否收到回调
    private String mPid;
    public final static int ADPLAT_ID = 760;
    private double ecpm = 0;//ecpm价格
    /**
     * Pixel height from the adaptive banner size, computed when the view is created and used for
     * the layout params in showBannerView.
     */
    private int mBannerHeight;
    private String mBannerLoadName = "";//加载成功的平台名称
    private String adNetWorkName = "";//回调网络广告商
    /**
     * Last ad from the delayed revenue task, kept so reportJhAdvPrice can report it once the
     * display callback also arrives.
     */
    private MaxAd maxRevenueAd = null;
    private String ZMaticooNetWorkName = "ZMaticoo";//ZMaticoo 网络名称
    //bidding 子pid
    private String childPlacementId;

    //Max填充率优化参数
    private volatile boolean needReportMaxUnionRequest = false;//是否需要上报Max聚合请求
    /**
     * setWFPlatformId fills it for exchange wins; the load-failure path copies it, clears it for
     * the failure report, then restores it.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();// 上报时附加的参数（如Max Exchange平台id）

    public MaxBanner(ViewGroup rootView, Context ctx, config.BannerAdzConfig adzConfig, config.AdPlatConfig adPlatConfig, listener.BannerAdListener baseAdListener) {
        super(rootView, ctx, adzConfig, adPlatConfig, baseAdListener);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        // Returns false whenever isOutAdsPlat is true.
        return !isOutAdsPlat();
    }

    @Override
    protected String getAdNetworkName() {
        // Set only when a fill's price is treated as invalid; otherwise it keeps its last value,
        // which starts empty.
        return adNetWorkName;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // Bidding and non-bidding return different fixed ids; setWFPlatformId writes this value as
        // platformId for exchange fills.
        return isBidding() ? 871 : 805;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    //上报附加参数
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

   /**
    * Compares ecpm with the floor (floorPrice when bidding, the configured price otherwise). Only
    * a Facebook fill below it has ecpm raised to the floor and returns true. Example: Facebook
    * ecpm 0.5 against floor 0.8 gives ecpm 0.8 and true; another network with the same numbers
    * returns false and keeps 0.5. Because it mutates ecpm, callers must set ecpm from the ad
    * first.
    */
   private boolean isErrorMetaPrice(){
       double price = isBidding() ? floorPrice : adPlatConfig.price;
       if (ecpm < price) {
           //Facebook 返回价格低于底价时按底价处理
           if ("Facebook".equalsIgnoreCase(mBannerLoadName)) {
               ecpm = price;
               return  true;
           }
       }
       return  false;
   }


    /**
     * setOnBannerAdLoaded 加载成功后的数据填充
     */
    private void setOnBannerAdLoaded(MaxAd ad) {
        // isLoadBack is reset in startRequestAd, so only the first load per request is handled
        // here and later loads from the same view are dropped.
        if (bannerAdView != null && !isLoadBack) {
            isLoadBack = true;
            //加载成功的广告平台名称
            if (ad.getNetworkName() != null)
                mBannerLoadName = ad.getNetworkName();
            log(" Banner Loaded name : " + mBannerLoadName + " pid " + ad.getNetworkPlacement());
            // Resolves the placement id this fill is reported under; startShowAd later saves the
            // bidding price against it.
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
            // Must come before isErrorMetaPrice, which reads and may overwrite ecpm.
            ecpm = ad.getRevenue();

            // For a Facebook fill below the floor, or revenue of zero or less, the raw revenue is
            // recorded and the network name is exposed through getAdNetworkName.
            if (isErrorMetaPrice() || ecpm <= 0) {
                reportFilledValueEvent(mBannerLoadName, childPlacementId, ad.getRevenue());
                adNetWorkName = mBannerLoadName;
            }

            // Sets canReportData and sends the request report before success is notified.
            setWFPlatformId(mBannerLoadName);
            notifyRequestAdSuccess();
            //上报max竞价成功平台
            reportMaxBidPriceRequestSuccess(MaxPriceUtils.getMaxPriceSuccessPlat(ad, adzConfig, isBidding()), childPlacementId, mPid);
        }
    }

    /**
     * setOnOutBannerAdLoaded 加载成功后的数据填充
     */
    private void setOnOutBannerAdLoaded(MaxAd ad) {
        // showBannerView arms this flag, so the aggregated request behind an auto-refreshed load
        // is reported once before its result is handled.
        if (needReportMaxUnionRequest) {
            reportMaxUnionRequest();
        }
        //加载成功的广告平台名称
        if (ad.getNetworkName() != null)
            mBannerLoadName = ad.getNetworkName();
        log(" Banner Loaded name : " + mBannerLoadName + " pid " + ad.getNetworkPlacement());
        childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());
        ecpm = ad.getRevenue();

        if (isErrorMetaPrice() || ecpm <= 0) {
            reportFilledValueEvent(mBannerLoadName, childPlacementId, ad.getRevenue());
            adNetWorkName = mBannerLoadName;
        }
        setWFPlatformId(mBannerLoadName);
        //上报max竞价成功平台
        reportMaxBidPriceRequestSuccess(MaxPriceUtils.getMaxPriceSuccessPlat(ad, adzConfig, isBidding()), childPlacementId, mPid);
        //停止自动刷新时走正常请求成功回调，否则作为自动刷新展示
        if (isStopBannerAutoRefresh()) {
            // Reapplying true also pauses the SDK refresh through the override below.
            setStopBannerAutoRefresh(true);
            //重置广告适配器扩展参数
            resetReuseBannerBaseParameter();
            notifyRequestAdSuccess();
        } else {
            notifyAutoRefreshRequestAdSuccess();
            // showBannerView clears this flag after the view is attached.
            setAutoRefreshShow(true);
            startShowAd();
        }
        // Every fill restarts the rotation request clock, as failures and new requests do.
        setStartRotaRequestTime(System.currentTimeMillis());
    }


    //处理不同广告平台请求成功后的对wf_platform_id 赋值
    private void setWFPlatformId(String networkName) {
        // Only the two AppLovin names turn canReportData on and send the request report. Exchange
        // fills first add platformId, isSubPlat and pPlatId so that report carries them. Any other
        // name turns canReportData off and sends nothing. mBannerLoadName starts empty and only
        // takes non-null names, so this string switch never receives null.
        switch (networkName) {
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }


    private void showBannerView() {
        RelativeLayout.LayoutParams params;
        // Portrait spans the full width; landscape uses a 360dp width, matching the 360-wide
        // adaptive size requested in startRequestAd.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ctx, 360), mBannerHeight);
        }

        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Google Admob and Google Ad Manager fills get an extra bottom margin.
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName) || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName))
            params.bottomMargin = MaxPriceUtils.getAdmobBannerBottomMargin();

        // onFinishClearCache may have destroyed the view before this UI-thread runnable ran.
        if (bannerAdView == null) return;

        notifyShowAd();
        addAdView(bannerAdView, params);
        setAutoRefreshShow(false);
        // Arms the aggregated-request report for the next load, which in out mode comes from SDK
        // auto refresh.
        needReportMaxUnionRequest = true;
        bannerAdView.setVisibility(View.VISIBLE);
        // Restarts SDK refresh only in out mode; otherwise it does nothing.
        startAutoRefreshShow();
    }


    private void log(String msg) {
        String platId = adPlatConfig.platId + "";
        DauLog.LogDByDebug(platId + "------Max Banner " + msg);
    }

    /**
     * Clearing the revenue flag first keeps reportJhAdvPrice from reporting the same ad again.
     */
    private void reportAdsRevenue(MaxAd ad) {
        setSdkRevenueCallback(false);
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
        String networkName = ad.getNetworkName();
        // Whether a purchase is reportable depends on the revenue, the network's platform and the
        // zone's price filter map.
        boolean canReportPurchase = MaxPriceUtils.canReportPurchase(ad.getRevenue(), MaxPriceUtils.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
        boolean isExchange = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
        // A ZMaticoo ad whose revenue arrives without a display callback has its price sent as 0.
        boolean isJHShowCallBack = !isSdkShowCallback() && TextUtils.equals(ZMaticooNetWorkName, networkName);
        // False only for a reportable purchase that is not that ZMaticoo case;
        // reportMaxAppPurchase receives its negation.
        boolean isReportSubPlat = !(canReportPurchase && !isJHShowCallBack);
        String pid = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());
        // The price is revenue times one million before string conversion, e.g. revenue 0.0025
        // gives 2500.
        if (canReportPurchase && ad.getRevenue() > 0) {
            //上报价格
            String price = ConvertUtils.ObjectToString(ad.getRevenue() * 1000000);
            //不合规价格为0
            if (isJHShowCallBack) price = "0";
            // AppLovin exchange fills go through reportAdvPrice; other networks report by their
            // resolved pid.
            if (isExchange) {
                reportAdvPrice(price, 1);
            } else {
                ReportManager.getInstance().reportPrice(pid, price, mPid);
            }
            reportUnionAdvPrice(price);
        }
        //上报价格
        AppPurchaseReporter.PurchaseInfo info = new AppPurchaseReporter.PurchaseInfo(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
        // Revenue reported without a display callback is flagged as invalid.
        info.setInvalidRevenue(!isSdkShowCallback());
        info.setPrecisionTypeStr(ad.getRevenuePrecision());
        info.setCreativeIdPrimary(creativeId);
        info.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        // Exchange fills use the id from the review listener; other networks look theirs up by
        // pid.
        if (isExchange) {
            info.setCreativeId(creativeId);
        } else {
            info.setCreativeId(ReportManager.getInstance().getCreativeId(pid));
        }
        AppPurchaseReporter.getInstance().reportMaxAppPurchase(info, !isReportSubPlat);
        // Resets the display flag, so the next report waits for a fresh onAdDisplayed.
        setSdkShowCallback(false);
    }

    /**
     * 上报Max聚合请求
     */
    private void reportMaxUnionRequest() {
        // The flag is cleared first, so the load callbacks don't send the same report again.
        needReportMaxUnionRequest = false;
        reportUnionRequest();
    }


    @Override
    public double getSDKPrice() {
        // Revenue of the last fill, which isErrorMetaPrice may have raised to the floor.
        return ecpm;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    @Override
    public void onFinishClearCache() {
        // Out-mode adapters keep their view; only other adapters detach and destroy it.
        if (isOutAdsPlat()) {
            return;
        }
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            // The listener is detached before destroy so late callbacks from this view stay out of
            // the adapter.
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (bannerAdView != null) {
            // Only hides the view; the refresh state is left as it is.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reportJhAdvPrice() {
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback() + " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        MaxAd ad = maxRevenueAd;
        // Reports only when a revenue callback is pending and its ad is stored, and only for
        // ZMaticoo ads, since other networks are reported straight from the revenue task. Both
        // onAdDisplayed and the revenue task call this, so whichever of the two arrives second
        // performs the report.
        if (isSdkRevenueCallback() && ad != null) {
            //避免重复上报，重置回调标志
            setSdkRevenueCallback(false);
            if (TextUtils.equals(ad.getNetworkName(), ZMaticooNetWorkName)) {
                reportAdsRevenue(ad);
            }
        }
    }

    @Override
    public void setStopBannerAutoRefresh(boolean flag) {
        log(" setStopBannerAutoRefresh " + flag + " bannerAdView " + bannerAdView);
        // The base flag is updated first. Passing true also pauses the SDK refresh; passing false
        // does not restart it.
        super.setStopBannerAutoRefresh(flag);
        //关闭AutoRefresh
        if (flag) stopAutoRefreshShow();
    }

    @Override
    public void startAutoRefreshShow() {
        if (bannerAdView == null) return;
        // Only out-mode adapters restart SDK refresh; calling super skips this class's override,
        // so no stop is triggered.
        if (isOutAdsPlat()) {
            super.setStopBannerAutoRefresh(false);
            bannerAdView.startAutoRefresh();
        }
    }

    @Override
    public void stopAutoRefreshShow() {
        if (bannerAdView == null) return;
        super.setStopBannerAutoRefresh(true);
        // The extra parameter is set before stopAutoRefresh, so it is in effect for that call.
        bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        bannerAdView.stopAutoRefresh();
    }


    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated entry is used as the ad unit id, e.g. "abc,def" gives
        // "abc". An empty adIdVals still yields one empty entry, which the isEmpty check rejects.
        String[] dataArr = adPlatConfig.adIdVals.split(",");
        // A value such as "," splits into zero entries, because trailing empty strings are
        // dropped.
        if (dataArr.length < 1) {
            return false;
        }
        mPid = dataArr[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // The cast assumes ctx is an Activity; a finishing Activity aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!ApplovinManager.getInstance().InitAtRequest()) {
            return false;
        }
        //未初始化时先初始化，本次不请求
        if (!ApplovinManager.getInstance().isInit()) {
            log(" no init no request ");
            // MAX is set as the mediation provider before initSDK; this call still returns false,
            // and a later request loads once init has finished.
            ApplovinManager.getInstance().getApplovinSdk(ctx).setMediationProvider(AppLovinMediationProvider.MAX);
            ApplovinManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        // Reset before either load path so the next load or failure callback is handled.
        isLoadBack = false;
        // An existing view keeps its listeners and size; only the aggregated request is reported
        // and loading restarts.
        if (bannerAdView != null) {
            reportMaxUnionRequest();
            setStartRotaRequestTime(System.currentTimeMillis());
            bannerAdView.loadAd();
            return true;
        }
        // First request: the view is built with the ad unit id and its listeners are attached only
        // this once.
        bannerAdView = new MaxAdView(mPid, (Activity) ctx);
        bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String cid, @NonNull MaxAd creativeId) {
                log("creativeId:"+cid);
                // Kept for reportAdsRevenue, which uses it for exchange fills.
                setCreativeId(cid);
            }
        });
        //适配器回调
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                log(" Banner onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                log(" Banner onAdCollapsed : ");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" Banner onAdLoaded : maxAd " + ad + " isOutAdsPlat " + isOutAdsPlat());
                // Out mode is checked at each callback, not once when the view is created.
                if (isOutAdsPlat()) {
                    setOnOutBannerAdLoaded(ad);
                } else {
                    setOnBannerAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" Banner onAdDisplayed : ");
                setSdkShowCallback(true);
                reportJhAdvPrice();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" Banner onAdHidden : ");
                // 广告关闭时回调
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" Banner onAdClicked : ");
                // 广告点击时回调
                notifyClickAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage() + " isOutAdsPlat " + isOutAdsPlat());
                if (isOutAdsPlat()) {
                    //暂存上报参数，失败上报后再恢复
                    HashMap<String, Object> tempReportParameter = new HashMap<>(getExtraReportParameter());
                    boolean tempCanReportData = canReportData;
                    // If an earlier fill left exchange parameters, the failure report is sent with
                    // canReportData forced on and no extra parameters; both are restored
                    // afterwards.
                    if (!tempReportParameter.isEmpty()) {
                        canReportData = true;
                        extraReportParameter.clear();
                    }
                    if (needReportMaxUnionRequest) {
                        reportMaxUnionRequest();
                    }
                    reportRequestAd();
                    notifyRequestAdFail(maxError.getCode() + "");
                    if (!tempReportParameter.isEmpty()) {
                        canReportData = tempCanReportData;
                        extraReportParameter.putAll(tempReportParameter);
                    }
                    setStartRotaRequestTime(System.currentTimeMillis());
                } else {
                    // Outside out mode only the first result per request is reported.
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // 加载失败
                    reportRequestAd();
                    notifyRequestAdFail(maxError.getCode() + "");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                log(" Banner onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });
        //传递广告数据
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
                //延迟处理收益回调
                log("onAdRevenuePaid " + maxAd);
                // After 2000 ms the ad is stored and the revenue flag set. A ZMaticoo ad is
                // reported only if the display callback has already come; otherwise onAdDisplayed
                // reports it later through reportJhAdvPrice.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSdkRevenueCallback(true);
                        maxRevenueAd = maxAd;
                        if (maxAd != null) {
                            if (TextUtils.equals(maxAd.getNetworkName(), ZMaticooNetWorkName)) {
                                if (isSdkShowCallback()) {
                                    reportJhAdvPrice();
                                }
                            } else {
                                log("缓存平台非Zmaticoo 直接上报价格新事件");
                                reportAdsRevenue(maxAd);
                            }
                        }
                    }
                }, 2000);
            }
        });

        int height;
        //配置banner
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait asks for an adaptive size fitting the Activity width, landscape for a 360dp
            // width; the dp height is then converted to pixels.
            height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
        } else {
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
        }

        mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
        // Set before loadAd, so the first load already uses adaptive sizing.
        bannerAdView.setExtraParameter("adaptive_banner", "true");
        // 添加Amazon banner
        MaxAmazonManager.getInstance().addMaxAmazonBanner(ctx, adzConfig, bannerAdView);
        //上报max聚合请求
        reportMaxUnionRequest();
        setStartRotaRequestTime(System.currentTimeMillis());
        //非外部平台时停止自动刷新
        if (!isOutAdsPlat()) {
            // Outside out mode SDK refresh is paused, so each new banner needs a new
            // startRequestAd.
            setStopBannerAutoRefresh(true);
        }
        if (bannerAdView == null) {
            return false;
        }
        // 加载请求开始
        bannerAdView.loadAd();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Same Activity guard as in startRequestAd.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        //保存bidding价格
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showBannerView changes views, so it runs on the UI thread;
                // setOnOutBannerAdLoaded also reaches it through startShowAd.
                showBannerView();
            }
        });

    }
}
