/*
 * Adapts Unity Ads interstitials to the legacy interstitial base. startRequestAd splits the
 * configured ids into a game id and a placement id, initializes through the shared init wrapper,
 * and then loads with mUnityLoadListener. adLoaded tracks whether a loaded ad is waiting to be
 * shown. Showing runs on the UI thread with mUnityShowListener, which turns start, click,
 * completion and failure into base notifications, and both a show failure and a completion end
 * with notifyCloseAd.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import com.ads.utils.DauLog;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 642;
    /**
     * Cleared on each new load, after a show is started, on timeout and on cache clearing; set
     * only by the first load callback.
     */
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityInterstitialAdapter(Context context, AdConfigs.InterstitialAdParams intersitialAdParams, AdConfigs.AdParams adParams, AdCallbacks.AdEventCallbacksLegacy adEventCallbacks) {
        super(context, intersitialAdParams, adParams, adEventCallbacks);
    }

    private void log(String msg) {
        DauLog.LogDByDebug(adPlatConfig.platId + "------Unity Interstitial " + msg);
    }

    @Override
    public int getShowOutTime() {
        // When the stored flag is false or missing, the show timeout is 60 * 1000 = 60000 ms;
        // otherwise the base value applies.
        if (SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false) == false) {
            log("getShowOutTime unity set 60 s");
            return 60 * 1000;
        } else {
            return super.getShowOutTime();
        }
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // With a finishing activity, the flag is left as is and the method returns early.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    /*****************  额外回调 *********************/
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // Clearing the flag makes isLoaded false for the timed-out request before finish runs.
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String[] uniList = adPlatConfig.adIdVals.split(",");
        if (uniList.length < 2) {
            return false;
        }

        final String gameId = uniList[0];
        placementId = uniList[1];

        MolocoSdkWrapper.getInstance().initSDK(ctx, gameId, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object result) {
                log("广告开始请求 placementId:" + placementId);
                // Reset so that the following load callback passes the !adLoaded check and reports
                // success.
                adLoaded = false;
                UnityAds.load(placementId,mUnityLoadListener);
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
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // The flag is cleared as soon as the show is queued, before UnityAds.show runs, so
        // isLoaded reports false from here until a new load.
        adLoaded = false;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {


        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s "+s);
            // Duplicate loaded callbacks are ignored, so success is reported once per load.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // The show error enum is not converted; code 0 goes with the SDK message, followed by
            // a close notification.
            notifyShowAdError(0,s1);
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            notifyCloseAd();
        }
    };

}
