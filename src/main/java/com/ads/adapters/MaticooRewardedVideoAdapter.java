/*
 * Adapts the Maticoo rewarded video SDK to the bid adapter base. startRequestAd splits the
 * configured id string into a token and a placement id, initializes the SDK through the Maticoo
 * init manager, and only then registers the listener and loads. The listener translates SDK events
 * into the base class's notify calls, and startShowAd shows on the UI thread only when the
 * placement is ready. mPid is shared by load, readiness check, show and destroy, so startRequestAd
 * must set it first.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;

import com.ads.utils.DauLog;

/**
 * Maticoo 激励视频广告
 */
public class MaticooRewardedVideoAdapter extends BaseBidAdapter {
    public final static int ADPLAT_ID = 258;
    private final static String TAG = "------ZMaticoo Video ";
    private String mPid;
    /**
     * Limits show-error reporting to once per load; loadVideo resets it.
     */
    private boolean isReportShowError = false;

    public MaticooRewardedVideoAdapter(Context context, AdConfigs.RewardedAdParams rewardedAdParams, AdConfigs.AdParams adParams, AdCallbacks.AdEventCallbacks adEventCallbacks) {
        super(context, rewardedAdParams, adParams, adEventCallbacks);
    }

    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String s) {
            // 视频加载成功
            log("onRewardedVideoAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            // 视频加载失败
            String errorMsg = "";
            if (error != null) {
                errorMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onRewardedVideoAdStarted(String s) {
            // 视频开始
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdShowed(String s) {
            // 视频展示
        }

        @Override
        public void onRewardedVideoAdShowFailed(String s, com.maticoo.sdk.ad.utils.error.Error error) {
            log("onRewardedVideoAdShowFailed ");
            // Repeated show failures for the same load are dropped, so the base class sees at most
            // one show error per load.
            if (isReportShowError)
                return;
            isReportShowError = true;
            notifyShowAdError(error.getCode(), error.getMessage());
        }

        @Override
        public void onRewardedVideoAdRewarded(String s) {
            // 视频获得奖励
            log("onRewardedVideoAdRewarded ");
            // A reward is reported as both rewarded and completed, since
            // onRewardedVideoAdCompleted does nothing here.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdClosed(String s) {
            // 视频关闭
            log("onRewardedVideoAdClosed ");
            // 延迟 150ms 再通知关闭
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 150);
        }
        @Override
        public void onRewardedVideoAdClicked(String s) {
            // 视频点击
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdCompleted(String s) {
            // 视频播放完成
        }
    };

    private void loadVideo() {
        log("loadVideo ");
        // The listener is attached per placement before loading, so load callbacks for mPid reach
        // this adapter.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);

        isReportShowError = false;
    }



    @Override
    public boolean isLoaded() {
        return RewardedVideoAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        RewardedVideoAd.destroy(mPid);
        mRewardedVideoListener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        // The context is cast to Activity, so this adapter expects an Activity context; a
        // finishing activity aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // adIdVals must hold at least two comma-separated values. For example, "tok,pid" gives
        // token "tok" and placement "pid"; extra values are ignored and fewer fail the request.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String mToken = split[0];
        mPid = split[1];

        MaticooInitManager.getInstance().initSDK(ctx, mToken, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object result) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object result) {
                notifyRequestAdFail("onInitFail");
            }
        });
        // Returning true only means the request started; the outcome arrives later via
        // notifyRequestAdSuccess or notifyRequestAdFail.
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
                // Readiness is rechecked on the UI thread; if the placement is not ready, nothing
                // is shown and no error is reported.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(mPid);
                }
            }
        });

    }

    private void log(String msg) {
        DauLog.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
