/*
 * Runs interstitial ads for one configured ad zone. The constructor takes the adapter classes
 * registered under "inters" from AdsManager, and newDAUAdsdapter builds each adapter by reflection
 * with this controller as its callback. Load, bid, show and close events go to
 * InterstitialCoreController and then on to the app's InterstitialListener. show and
 * showInterstitialToVideo both report a request first and call super.show only when an ad is
 * loaded. showInterstitialToVideo also sets AdsManager's shared interstitial-to-video flag and
 * best price; onShowAd reads these to push the shown price, and onCloseAd reads them to trigger a
 * new video request and then resets them.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ads.adapters.BaseAd;
import com.ads.adapters.BaseInterstitialAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

public class ClusterInterstitialController extends InterstitialCoreController implements listeners.InterstitialCoreListener {

    String logTag = "DAUClusterInterstitialController";
    Context context;
    listeners.InterstitialListener listener;

    public ClusterInterstitialController(configs.InterstitialConfig config, Context context,
                                         listeners.InterstitialListener listener) {
        this.config = config;
        this.context = context;
        this.listener = listener;

        AdType = "inters";
        // The adapter list is looked up under "inters" before AdType may become "game_inters", so
        // an "INTERSTITAL5" zone uses the same adapter classes but reports under the game type.
        adapters = (List) com.jh.sdk.AdsManager.getInstance().getAdapterClass().get(AdType);

        if (TextUtils.equals(config.adzCode, "INTERSTITAL5")) {
            AdType = "game_inters";
        }
        // The final type is written onto the shared config before super.init, so the config handed
        // to every adapter carries it.
        config.AdType = AdType;
        super.init(context);
    }
    
    private void log(String string) {
        com.ads.utils.DauLog.LogDByDebug(logTag + "-" + AdType + "-" + string);
    }

    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        // Guards the base report against a missing config, unlike reportIntersRequest, which
        // reports unconditionally.
        if (config == null) return;
        super.reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }

    @Override
    public BaseAd newDAUAdsdapter(Class<?> classBaseAd, configs.PlatformConfig adzConfig) {
        // The adapter class needs a public (Context, InterstitialConfig, PlatformConfig,
        // InterstitialCoreListener) constructor. Any reflection error, or a class that is not a
        // BaseInterstitialAdapter, is caught and yields null.
        try {
            Constructor<?> constructor = classBaseAd
                    .getConstructor(
                            new Class[] { Context.class,
                                    configs.InterstitialConfig.class,
                                    configs.PlatformConfig.class,
                                    listeners.InterstitialCoreListener.class });
            return (BaseInterstitialAdapter) constructor.newInstance(
                    context, config, adzConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBidPrice(BaseInterstitialAdapter adapter) {
        super.onAdBidPrice(adapter);
    }
    
    @Override
    public void setVideoStateCallBack() {
        // Only applies to zone code "INTERSTITAL" with video cache optimisation on; it replays the
        // current loaded state to the listener as a success or failure.
        if (listener != null && com.jh.sdk.AdsManager.getInstance().isOpenVideoCacheOptimization() && TextUtils.equals("INTERSTITAL", config.adzCode)) {
            if (isLoaded()) {
                listener.onReceiveAdSuccess();
            } else {
                listener.onReceiveAdFailed("setVideoStateCallBack false");
            }
        } else {
            log("setVideoStateCallBack 正常插屏");
        }
    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {
        log("onClickAd");
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {
        // 检测是否有插屏转视频广告待请求视频一
        if (com.jh.sdk.AdsManager.getInstance().isIntToVideo()) {
            log("onCloseAd, isIntToVideo true, video1 need new request by price");
            com.jh.sdk.AdsManager.getInstance().intToVideoNewRequestVideoByPrice();
        } else {
            log(" onCloseAd ");
        }
        listener.onCloseAd();

        // 插屏转视频结束，重置
        com.jh.sdk.AdsManager.getInstance().setIntToVideo(false);
        com.jh.sdk.AdsManager.getInstance().setVideoBestPrice(0.0);

        super.onAdClosed(adapter);
    }

    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String msg) {
        super.onAdFailedToLoad(adapter);
    }

    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {
        log("onShowAd");
        // The ad has confirmed its display, so the timeout posted from onAdSuccessShow is
        // cancelled.
        if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);

        // 插屏转视频展示时，更新探价视频广告的ecpm
        if (com.jh.sdk.AdsManager.getInstance().isIntToVideo() && adapter != null) {
            log("插屏当视频展示 更新探价视频 ecpm price：" + adapter.getAdPrice());
            // Only in interstitial-to-video mode is this interstitial's price handed to the video
            // cluster, so the video price reflects what was actually shown.
            com.jh.sdk.AdsManager.getInstance().updateVideoClusterPrice(adapter.getAdPrice());
        }

        reportIntersBack();
        listener.onShowAd();
        super.onAdStarted(adapter);
    }

    public void show() {
        if (config == null) return;
        // The request is reported before the loaded check, so attempts with nothing loaded are
        // counted too.
        reportIntersRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new InterstitialShowCallback() {
                        @Override
                        public void onAdFailedToShow(String msg) {
                            // A failed show is reported as a failure followed by a close, so the
                            // caller's flow finishes just as after a normal close.
                            listener.onReceiveAdFailed(msg);
                            listener.onCloseAd();
                        }

                        @Override
                        public void onAdSuccessShow() {
                            // 开始展示超时计时
                            mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                        }
                    });
        } else {
            log(" show false to load ");
            // When nothing is loaded, the caller only receives a close, with no failure message.
            listener.onCloseAd();
        }
    }

    /**
     * 播放插屏转视频
     *
     * @param price 视频价格
     */
    public void showInterstitialToVideo(double price) {
        if (config == null) return;
        reportIntersRequest();
        if (isLoaded()) {
            // The flag and price are set before super.show, so the onShowAd and onCloseAd
            // callbacks from this show see them.
            com.jh.sdk.AdsManager.getInstance().setIntToVideo(true);
            com.jh.sdk.AdsManager.getInstance().setVideoBestPrice(price);

            log(" showInterstitialToVideo isLoad true");
            super.show(new InterstitialShowCallback() {
                @Override
                public void onAdFailedToShow(String msg) {
                    log("showInterstitialToVideo onAdFailedToShow");

                    // The show failed, so the video flag and price are cleared here; otherwise a
                    // later ordinary interstitial would be treated as a video replacement.
                    com.jh.sdk.AdsManager.getInstance().setIntToVideo(false);
                    com.jh.sdk.AdsManager.getInstance().setVideoBestPrice(0.0);

                    listener.onReceiveAdFailed(msg);
                    listener.onCloseAd();
                }

                @Override
                public void onAdSuccessShow() {
                    // 开始展示超时计时
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            log(" showInterstitialToVideo false to load ");
            listener.onCloseAd();
        }
    }
}
