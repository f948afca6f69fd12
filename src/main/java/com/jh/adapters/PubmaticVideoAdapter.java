package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import config.AdPlatConfig;
import config.VideoConfig;

import listeners.VideoCoreListener;

import logging.DebugLogger;

/**
 * Rewarded video adapter. Loading waits for SDK initialisation through SdkInitListener, which
 * builds and loads rewardedAd. This class maps the SDK callbacks to the base notify methods.
 */
@Keep
public class PubmaticVideoAdapter extends VideoAdapterBase {
    public final static int ADPLAT_ID = 116;
    POBRewardedAd rewardedAd;
    /**
     * One listener instance serves every rewarded ad that LoadAdRunnable creates.
     */
    POBRewardedAd.POBRewardedAdListener listener = new POBRewardedAd.POBRewardedAdListener() {
        /**
         * Provides the callback when {@link POBRewardedAd} is clicked.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been clicked.
         */
        @Override
        public void onAdClicked(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        /**
         * Provides the callback when {@link POBRewardedAd} is closed.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been closed.
         */
        @Override
        public void onAdClosed(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        /**
         * Provides the callback when {@link POBRewardedAd} receives an error.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that failed to load with an error.
         * @param pobError   Instance of {@link POBError} containing error occurred while loading the rewardedAd.
         */
        @Override
        public void onAdFailedToLoad(@NonNull POBRewardedAd rewardedAd, @NonNull POBError pobError) {
            // Once the request has timed out, late load results are dropped so that no second
            // outcome is reported. Nothing is reported while the activity is finishing either.
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (pobError != null) {
                    String info = " onAdFailedToLoad 请求失败  msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode();
                    log(info);
                    notifyRequestAdFail(info);
                }
            }
        }

        /**
         * Provides the callback when {@link POBRewardedAd} receives an error.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that failed to show with an error.
         * @param pobError   Instance of {@link POBError} containing error occurred while showing the rewardedAd.
         */
        @Override
        public void onAdFailedToShow(@NonNull POBRewardedAd rewardedAd, @NonNull POBError pobError) {
            if (pobError != null) {
                String info = " onAdFailedToShow 请求失败  msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode();
                log(info);
                notifyShowAdError(pobError.getErrorCode(), pobError.getErrorMessage());
            }
        }

        /**
         * Provides the callback when {@link POBRewardedAd} is shown.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been shown.
         */
        @Override
        public void onAdOpened(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdOpened ");
            notifyVideoStarted();
        }

        /**
         * Provides the callback when {@link POBRewardedAd} is received.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been received.
         */
        @Override
        public void onAdReceived(@NonNull POBRewardedAd rewardedAd) {
            // Success is also dropped after a timeout or while the activity is finishing.
            if (isTimeOut) {
                return;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdReceived");
                notifyRequestAdSuccess();
            }
        }

        /**
         * Provides the callback when {@link POBRewardedAd} has to reward the user.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been shown.
         * @param pobReward  Instance of {@link POBReward} that needs to be awarded to the user.
         */
        @Override
        public void onReceiveReward(@NonNull POBRewardedAd rewardedAd, @NonNull POBReward pobReward) {
            // Completion is reported before the reward, and the reward carries an empty string.
            log(" onReceiveReward ");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        /**
         * Provides the callback when {@link POBRewardedAd} is expired and can not be shown.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} that has been expired and can not be shown.
         */
        @Override
        public void onAdExpired(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdExpired ");
        }

        /**
         * Provides the callback when {@link POBRewardedAd} receives an impression.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} has received the impression.
         */
        @Override
        public void onAdImpression(@NonNull POBRewardedAd rewardedAd) {
            log(" onAdImpression ");
        }

        /**
         * Provides the callback when {@link POBRewardedAd} has left the application.
         *
         * @param rewardedAd Instance of {@link POBRewardedAd} has left the application.
         */
        @Override
        public void onAppLeaving(@NonNull POBRewardedAd rewardedAd) {
            log(" onAppLeaving ");
        }
    };

    public PubmaticVideoAdapter(Context ctx, VideoConfig cfg, AdPlatConfig adListener, VideoCoreListener dataCallBack) {
        super(ctx, cfg, adListener, dataCallBack);
    }

    final void log(String msg) {
        String tag = adPlatConfig.platId + "------Pubmatic Video ";
        DebugLogger.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destruction runs on the UI thread and is skipped if the activity is finishing. The
        // rewardedAd reference itself is not cleared.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.destroy();
                }
            }
        });

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // Same format as the banner adapter: appId, profile id, ad unit id. Fewer than three parts
        // fail the request at once.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        final String appId = adIds[0];
        final String profileIdStr = adIds[1];
        final String adUnitId = adIds[2];
        log(" appid : " + appId);
        log(" mPid : " + profileIdStr);
        log(" unitId : " + adUnitId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(profileIdStr)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!PubmaticSdkHolder.isNumeric(profileIdStr)) {
            return false;
        }

        // Returns true as soon as initialisation is requested. The load happens later in
        // SdkInitListener, and nothing is reported if initialisation fails.
        PubmaticSdkHolder.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitListener(this, profileIdStr, appId, adUnitId));
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    // show() is called only when the ad is ready. Otherwise the call does nothing
                    // and no error is reported.
                    if (rewardedAd.isReady()) {
                        rewardedAd.show();//展示广告
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void requestTimeOut() {

    }
}
