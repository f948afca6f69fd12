/*
 * Loads and shows a PubMatic OpenWrap interstitial for the host's interstitial adapter flow.
 * startRequestAd parses the configured ids, asks the PubMatic SDK holder to initialise and, on
 * success, creates the POBInterstitial on the UI thread with the shared listener and calls loadAd.
 * The listener turns SDK load, open, close, click and show-failure events into the base class's
 * notify calls. startShowAd, isLoaded and onFinishClearCache all act on the interstitial field
 * that the init-success task sets.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import config.AdCallback;
import config.InterstitialConfig;

import listener.InterstitialListener;

import utils.LogUtil;

/**
 * protect by proguard
 */
@Keep
public class PubmaticInterstitialAdapter extends InterstitialAdapterBase {
    public static final int ADPLAT_ID = 116;//Pubmatic渠道Id
    /**
     * Null until the init-success task runs; each successful request replaces it with a new
     * instance.
     */
    POBInterstitial interstitial;

    public PubmaticInterstitialAdapter(Context context, InterstitialConfig adsConfig, AdCallback adCallback, InterstitialListener listener) {
        super(context, adsConfig, adCallback, listener);
    }

    final  void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Pubmatic Interstitial " + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Destroy is posted to the UI thread, where the interstitial was created, and is skipped
        // when the Activity is finishing.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitial != null) {
                        interstitial.destroy();
                    }
                }
            });
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String idVals = adPlatConfig.adIdVals;
        // Expects "appId,profileId,unitId"; fewer than three values, including "app,1234," once
        // split drops the trailing empty part, fails the request at once.
        final String[] values = idVals.split(",");
        if (values.length < 3) {
            return false;
        }

        final String appId = values[0];
        final String mPid = values[1];
        final String unitId = values[2];
        log(" appid : " + appId);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The profile id must pass the holder's numeric check before Integer.parseInt is applied;
        // initSDK is then called with a callback on every request, with no isInit check first.
        if (!PubmaticSdkHolder.isNumeric(mPid)) {
            return false;
        }

        ((PubmaticSdkManager) PubmaticSdkHolder.getInstance()).initSDK(ctx, adPlatConfig.adIdVals, new PubmaticSdkManager.InitCallback() {
            @Override
            public void onInitSucceed(Object result) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //在 UI 线程中创建
                        int profileId = !TextUtils.isEmpty(mPid) ? Integer.parseInt(mPid) : 0;
                        log(" profileid : " + profileId);
                        // Creation, listener registration and loadAd happen together on the UI
                        // thread, so the listener is set before loadAd is called.
                        interstitial = new POBInterstitial(ctx, appId, profileId,
                                unitId);
                        interstitial.setListener(listener);
                        interstitial.loadAd();
                    }
                });
            }

            @Override
            public void onInitFail(Object error) {
                // An init failure is reported as a request failure with the fixed message
                // "onInitFail".
                notifyRequestAdFail("onInitFail");
            }
        });
        // True only means the request was started; success or failure arrives later through the
        // listener or onInitFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitial != null && interstitial.isReady()) {
                        interstitial.show();
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitial != null && interstitial.isReady();
    }

    /**
     * Does nothing here; the listener's load callbacks return early whenever isTimeOut is set.
     */
    @Override
    public void requestTimeOut() {
    }

    /**
     * Shared by every interstitial this adapter creates; load callbacks are ignored after a
     * timeout or once the Activity is finishing, while open, close, click and show-failure events
     * are forwarded directly.
     */
    POBInterstitial.POBInterstitialListener listener = new POBInterstitial.POBInterstitialListener() {
        @Override
        public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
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
        public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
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
        public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdOpened ");
            // Opening maps to notifyShowAd, where the video adapter uses notifyVideoStarted for
            // the same event.
            notifyShowAd();
        }

        @Override
        public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
            log(" onAppLeaving ");
        }

        @Override
        public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdImpression ");
        }

        @Override
        public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
            log(" onAdExpired ");
        }

        @Override
        public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
            // A null error is ignored, so no show error is reported for it.
            if (null == pobError) {
                return;
            }
            String error = " onAdFailedToShow 请求失败  msg:" + pobError.getErrorMessage() +
                    " code:" + pobError.getErrorCode();
            log(error);
            notifyShowAdError(pobError.getErrorCode(), pobError.getErrorMessage());
        }
    };

}
