/*
 * Bridges a PubMatic OpenWrap rewarded ad into the host's video adapter flow in two phases.
 * preLoadBid parses the configured ids, creates the POBRewardedAd on the UI thread and starts
 * loadAd with the bid listener attached, whose callbacks report a price through notifyBidPrice.
 * startRequestAd then attaches the ad listener and calls proceedToLoadAd, so it has an effect only
 * after preLoadBid's UI-thread task has set rewardedAd. The ad listener turns SDK load, show,
 * click, reward and close events into the base class's notify calls, while startShowAd, isLoaded
 * and onFinishClearCache all act on the same rewardedAd field.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import bid.PreLoadResult;

import config.AdCallback;
import config.AdConfig;

import listener.VideoListener;

import utils.LogUtil;

/**
 * protect by proguard
 */
@Keep
public class PubmaticC2SVideoAdapter extends VideoAdapterBase {

    public static final int ADPLAT_C2S_ID = 298;//c2s渠道Id

    /**
     * Null until preLoadBid's posted UI task runs; shared by the bid callbacks, startRequestAd,
     * startShowAd, isLoaded and onFinishClearCache.
     */
    private POBRewardedAd rewardedAd;

    public PubmaticC2SVideoAdapter(Context context, AdConfig adsConfig, AdCallback adCallback, VideoListener listener) {
        super(context, adsConfig, adCallback, listener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Pubmatic C2S Video " + msg);
    }

    /**
     * Receives the bid outcome of the loadAd call started in preLoadBid; each callback path
     * reports one price, with 0.0 standing for no usable bid.
     */
    private POBBidEventListener pobBidEventListener = new POBBidEventListener() {
        @Override
        public void onBidReceived(@NonNull POBBidEvent pobBidEvent, @NonNull POBBid pobBid) {
            log("onBidReceived bid " + pobBid);

            if(pobBid!=null && pobBid.getPrice()>0)
            {
                // Divides the SDK price by 1000, so a bid price of 2500 is reported as 2.5.
                double price = pobBid.getPrice() / 1000.0;
                notifyBidPrice(price);
            } else
            {
                // A missing bid or a price of zero or less reports 0.0 and hands an OTHER error
                // back to the rewarded ad for this bid event.
                notifyBidPrice(0.0);
                if (rewardedAd != null)
                {
                    rewardedAd.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
                }
            }
        }

        @Override
        public void onBidFailed(@NonNull POBBidEvent NonNull, @NonNull POBError pobError) {
            log("onBidFailed " + pobError.getErrorCode() + " msg " + pobError.getErrorMessage());
            // A failed bid is reported the same way as a zero-price bid.
            notifyBidPrice(0.0);
            if (rewardedAd != null)
            {
                rewardedAd.proceedOnError(POBBidEvent.BidEventError.OTHER, "");
            }
        }
    };

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup runs only while the Activity is not finishing; both listener fields are cleared
        // at once, while destroy is posted to the UI thread where the ad was created.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            if (pobBidEventListener != null) {
                pobBidEventListener = null;
            }
            if (listener != null) {
                listener = null;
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
    }

    @Override
    protected PreLoadResult preLoadBid() {
        log(" preLoadBid");
        String idVals = adPlatConfig.adIdVals;
        // Expects "appId,profileId,unitId"; for "app,1234,unit" the profile id becomes 1234.
        // Because split drops trailing empty strings, "app,1234," yields two values and the method
        // returns null.
        final String[] values = idVals.split(",");  //appid, mPid (profile id), unitId
        if (values.length < 3) {
            return null;
        }

        final String appId = values[0];
        final String mPid = values[1];
        final String unitId = values[2];
        log(" appid : " + appId);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);

        // Only appId and mPid are checked for emptiness; unitId is passed on as it is.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            return null;
        }

        if (null != ctx && !((Activity) ctx).isFinishing()) {
            if (!PubmaticSdkHolder.isNumeric(mPid)) {
                return null;
            }
            // If the SDK is not yet initialised, initialisation is started without a callback and
            // this call returns null, so this preload produces no bid; a later call proceeds once
            // isInit reports true.
            if (!((PubmaticSdkManager) PubmaticSdkHolder.getInstance()).isInit()) {
                ((PubmaticSdkManager) PubmaticSdkHolder.getInstance()).initSDK(ctx, adPlatConfig.adIdVals, null);
                return null;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //在 UI 线程中创建
                    int profileId = !TextUtils.isEmpty(mPid) ? Integer.parseInt(mPid) : 0;
                    log(" profileid : " + profileId);
                    // Creation, bid-listener registration and loadAd all happen inside the posted
                    // task, so rewardedAd may still be null when preLoadBid returns.
                    rewardedAd = POBRewardedAd.getRewardedAd(ctx, appId, profileId,
                            unitId);
                    //注册出价事件监听器
                    rewardedAd.setBidEventListener(pobBidEventListener);
                    //准备广告
                    rewardedAd.loadAd();
                }
            });
            // An empty PreLoadResult only signals that the preload was started; the price arrives
            // later through pobBidEventListener.
            PreLoadResult preLoadResult = new PreLoadResult();
            return preLoadResult;
        } else {
            return null;
        }
    }

    /**
     * Attached in startRequestAd; load results are dropped once isTimeOut is set or the Activity
     * is gone, while open, close, reward, click and show-failure events are forwarded without
     * those checks.
     */
    private POBRewardedAd.POBRewardedAdListener listener = new POBRewardedAd.POBRewardedAdListener() {
        @Override
        public void onAdReceived(@NonNull POBRewardedAd pobRewardedAd) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
            if (isTimeOut) {
                return;
            }
            if (null == ctx || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (null == pobError) {
                return;
            }
            String error = " onAdFailedToLoad 请求失败  msg:" + pobError.getErrorMessage() +
                    " code:" + pobError.getErrorCode();
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onAdOpened(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAdOpened ");
            notifyVideoStarted();
        }

        @Override
        public void onAdClosed(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAppLeaving(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAppLeaving ");

        }

        @Override
        public void onReceiveReward(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBReward pobReward) {
            log(" onReceiveReward ");
            // A reward is reported as completion followed by a reward notification with an empty
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClicked(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAdImpression ");
        }

        @Override
        public void onAdExpired(@NonNull POBRewardedAd pobRewardedAd) {
            log(" onAdExpired ");
        }

        @Override
        public void onAdFailedToShow(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
            if (null == pobError) {
                return;
            }
            String error = " onAdFailedToShow 请求失败  msg:" + pobError.getErrorMessage() +
                    " code:" + pobError.getErrorCode();
            log(error);
            notifyShowAdError(pobError.getErrorCode(), pobError.getErrorMessage());
        }
    };

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        // Returns true once the task is posted, even though the task does nothing when preLoadBid
        // has not yet set rewardedAd.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("proceedToLoadAd");
                if (rewardedAd != null) {
                    rewardedAd.setListener(listener);
                    rewardedAd.proceedToLoadAd();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing is skipped when the ad is missing or not ready, and no error is
                    // reported in that case.
                    if (rewardedAd != null && rewardedAd.isReady()) {
                        rewardedAd.show();
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }
}
