/*
 * Adapts Moloco rewarded interstitials to the bid adapter base. startRequestAd splits the
 * configured ids into a token and a placement id, initializes the SDK through the Moloco init
 * manager, and on success creates an ad object. It loads that ad with a VideoAdListener that
 * serves as both load and show listener. The isLoad flag, set by the load callbacks, together with
 * the videoAd reference decides isLoaded, and startShowAd shows on the UI thread only when both
 * hold. Load results arriving after a timeout or while the activity is finishing are dropped.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import com.ads.utils.DauLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoRewardedVideoAdapter extends BaseBidAdapter {
    public final static int ADPLAT_ID = 283;

    private final static String TAG = "------Moloco Video ";
    private RewardedInterstitialAd videoAd;
    private VideoAdListener videoAdListener;
    /**
     * False after a new ad is created or a load fails, and true after a successful load.
     */
    private boolean isLoad = false;

    public MolocoRewardedVideoAdapter(Context context, AdConfigs.RewardedAdParams rewardedAdParams, AdConfigs.AdParams adParams, AdCallbacks.AdEventCallbacks adEventCallbacks) {
        super(context, rewardedAdParams, adParams, adEventCallbacks);
    }

    /**
     * Creation is asynchronous and the callback gets either an ad or null. A null ad fails the
     * request; otherwise the ad is stored, the loaded flag is cleared and a fresh listener loads
     * it in the REWARDED format.
     */
    private void loadInter(String estimatedRewardPrice) {
        Moloco.createRewardedInterstitial(estimatedRewardPrice, null,
                new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
                    @Override
                    public Unit invoke(RewardedInterstitialAd rewardedInterstitialAd, MolocoAdError.AdCreateError adCreateError) {
                        if (rewardedInterstitialAd == null) {
                            notifyRequestAdFail("");
                        } else {
                            videoAd = rewardedInterstitialAd;
                            // Clearing the flag here keeps isLoaded false for the new ad until its
                            // own onAdLoadSuccess arrives.
                            isLoad = false;
                            videoAdListener = new VideoAdListener();
                            AdLoadExtensionsKt.loadAd(
                                    rewardedInterstitialAd, (Activity) ctx, AdFormatType.REWARDED, estimatedRewardPrice, "",
                                    "MOLOCO_SDK_ADMOB", "22.6.0",
                                    videoAdListener, MediationType.CUSTOM_ADMOB, ""
                            );
                        }
                        return Unit.INSTANCE;
                    }
                });
    }


    @Override
    public boolean isLoaded() {
        // Both conditions are needed because onFinishClearCache nulls videoAd without touching
        // isLoad.
        return (videoAd != null) && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Dropping both references makes isLoaded false and stops startShowAd from showing this
        // ad.
        videoAdListener = null;
        if (videoAd != null) {
            //当前页面销毁 清理广告资源缓存
            videoAd.destroy();
            videoAd = null;
        }
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // Expects "token,placement" in adIdVals. The second value is passed to loadInter, which
        // hands it to both createRewardedInterstitial and loadAd.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String mToken = split[0];
        String placementId = split[1];


        MolocoInitManager.getInstance().initSDK(ctx, mToken, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object result) {
                //sdk 初始化成功后 请求广告
                loadInter(placementId);
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener check matters because onFinishClearCache may have run between the
                // request and this UI-thread task.
                if (isLoaded() && videoAdListener != null) {
                    //展示前再次判断广告是否可用
                    videoAd.show(videoAdListener);
                }
            }
        });

    }

    private void log(String msg) {
        DauLog.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private class VideoAdListener implements AdLoad.Listener, RewardedInterstitialAdShowListener {

        // AdLoadListener
        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError error) {
            // isTimeOut comes from the base class; once the request has timed out, a late load
            // result is ignored and not reported.
            if (isTimeOut)
                return;
            // Handle when ad fails to load, using error.message as needed.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = false;
            log("onAdLoadFailed " + error.getErrorType() + " msg: " + error.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            if (isTimeOut)
                return;
            // Handle when ad is successfully loaded.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = true;
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        // RewardedInterstitialAdShowListener
        @Override
        public void onAdShowFailed(@NonNull MolocoAdError error) {
            log("onAdShowFailed");
            // The error type's own code is passed as the numeric show error.
            notifyShowAdError(
                    error.getErrorType().getErrorCode(), error.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            // Show success is what the base class sees as the video start; onRewardedVideoStarted
            // only logs.
            notifyVideoStarted();
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            // Handle when ad is clicked.
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Handle when ad is hidden(closed).
            log("onAdHidden");
            notifyCloseVideoAd();

        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd molocoAd) {
            // Handle when user earns reward.
            log("onUserRewarded");
            // A reward is reported as rewarded followed by completed; onRewardedVideoCompleted
            // only logs.
            notifyVideoRewarded("");
            notifyVideoCompleted();

        }

        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoCompleted");
        }


    }

}
