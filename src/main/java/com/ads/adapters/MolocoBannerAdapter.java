/*
 * Shows a banner through the Moloco SDK. startRequestAd needs an app key and an ad unit id in
 * adIdVals. While the SDK is not initialised, a request only starts init and fails, so a later
 * request does the load. Once initialised, it creates a banner asynchronously and loads it, and
 * one listener object reports load, show, click and failure events. startShowAd puts the banner
 * into the view on the UI thread, and onFinishClearCache removes and destroys it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ads.utils.DauLog;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoBannerAdapter extends BaseBannerAdapter2 {

    public final static int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Banner ";

    /**
     * Set only in the createBanner callback when creation succeeds; it stays null after a failed
     * creation.
     */
    private Banner adView;

    public MolocoBannerAdapter(ViewGroup viewGroup, Context context, adconfig.BannerAdzConfig bannerAdzConfig, adconfig.AdParams adParams, adlistener.BannerEventCallbacks sdkAdapterData) {
        super(viewGroup, context, bannerAdzConfig, adParams, sdkAdapterData);
    }

    private void log(String str) {
        DauLog.LogDByDebug(adPlatConfig.platId + TAG + str);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Needs both the banner and the root view; otherwise the banner is neither removed nor
        // destroyed.
        if (adView != null && rootView != null) {
            rootView.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log("startRequestAd ");

            String[] split = adPlatConfig.adIdVals.split(",");
            // Expects at least "appKey,adUnitId"; any values after the second are ignored.
            if (split.length < 2) {
                log("参数配置错误 ");
                return false;
            }
            final String appKey = split[0];
            final String adUnitId = split[1];
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adUnitId)) {
                return false;
            }
            // The first request only starts init and returns false, so the banner is requested by
            // a later call once init has finished.
            if (!MolocoInitManager.getInstance().isInit()) {
                MolocoInitManager.getInstance().initSDK(ctx, appKey, null);
                return false;
            }
            Moloco.createBanner(
                    adUnitId,
                    null,
                    new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
                        @Override
                        public Unit invoke(Banner ad, MolocoAdError.AdCreateError error) {
                            // A failed creation is reported with an empty message, and the error
                            // is only available in this callback.
                            if (ad == null) {
                                // Ad creation failed.
                                log("createBanner null");
                                notifyRequestAdFail("");
                            } else {
                                // Ad creation succeeded.
                                adView = ad;

                                MolocoAdListener sdkAdapterListener = new MolocoAdListener();
                                // The same listener object receives both the load result and the
                                // show events.
                                AdLoadExtensionsKt.loadAd(adView, (Activity) ctx, AdFormatType.BANNER,
                                        adUnitId,
                                        "",
                                        "MOLOCO_SDK_ADMOB", "22.6.0", sdkAdapterListener, MediationType.CUSTOM_ADMOB,
                                        ""
                                );
                                adView.setAdShowListener(sdkAdapterListener);
                            }
                            return Unit.INSTANCE;
                        }
                    }
            );
            // True only means creation was started; the result is reported through the listener.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView != null) {
                        // A View can have only one parent, so it is detached from any earlier
                        // container before addAdView.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        addAdView(adView);
                    }
                }
            });
        }
    }


    /**
     * Turns Moloco load and show callbacks into the base adapter's notifications.
     */
    private class MolocoAdListener implements AdLoad.Listener, BannerAdShowListener {

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            // Called when the ad is successfully loaded.
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            // Called when the ad failed to load.
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("");
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            // Called when the ad is successfully shown.
            log("onAdShowSuccess ");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            // Called when the ad failed to show.
            log("onAdShowFailed ");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            // Called when the ad is clicked.
            log("onAdClicked ");
            notifyClickAd();
        }

        /**
         * Dismissal only logs; no close event is passed on.
         */
        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Called when the impression overlay is dismissed.
            log("onAdHidden ");
        }

    }

}
