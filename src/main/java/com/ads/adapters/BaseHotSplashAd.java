/*
 * Runs one hot-splash ad request and reports its result. A subclass does the SDK work, and this
 * class adds a request timeout, delayed success and failure callbacks, bid price reporting and a
 * full-screen overlay that closes the ad. startLoadHotSplash checks the activity, the stop flag
 * and the request limits. It then arms TimeDownRunnable on a main-looper handler and runs the
 * subclass's startRequestAd through AsyncTaskManager. The subclass answers through
 * notifyRequestAdSuccess or notifyRequestAdFail, which post delaySuccess or delayFail. mState is
 * the shared gate: only the first of timeout, success or failure that finds STATE_REQUEST reports
 * a result, and bidding rounds enter through handleBidder and answer with notifyBidPrice.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig2;
import adconfig.HotSplashAdzConfig;
import adlistener.AdCoreListener;
import bidding.BidRequest;

import com.ads.utils.AsyncTaskManager;
import com.ads.utils.DauLog;
import com.ads.utils.FullScreenView;
import com.ads.utils.NumCountUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHotSplashAd extends BaseAd {
    protected ViewGroup rootView;
    /**
     * Guards notifyCloseAd so that a close from the SDK and a touch on the overlay are reported
     * once; addFullScreenView sets it back to false for the next show.
     */
    protected boolean isHotSplashClose;
    protected AdCoreListener coreListener;
    //轮训是否停止加载
    private boolean mStopLoad = false;
    private FullScreenView fullScreenViewUtil = null;

    /**
     * Wall-clock start of the latest request; notifyRequestAdSuccess and notifyRequestAdFail
     * compare against it to decide the 500 ms hold.
     */
    private long mFirstRequestTime;

    public BaseHotSplashAd(ViewGroup rootView, Context ctx, AdzConfig2 adzConfig,
                           AdPlatConfig adPlatConfig, AdCoreListener coreListener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        // Main-looper handler, so timeouts and delayed result callbacks run on the main thread
        // whatever thread startRequestAd answers from.
        mHandler = new Handler(Looper.getMainLooper());
        this.coreListener = coreListener;
    }


    @Override
    public void finish() {
        // Subclass cleanup runs first; with coreListener set to null, no later notify path calls
        // the listener.
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    public abstract boolean startRequestAd();

    public double getCountDown() {
        // The cast requires adzConfig to be a HotSplashAdzConfig. Negative values fall back to 5,
        // while zero and positive values pass through: -1 gives 5.0 and 3 gives 3.0.
        double countDownReqTime = ((HotSplashAdzConfig) adzConfig).countDown;
        if (countDownReqTime < 0) {
            countDownReqTime = 5;
        }
        return countDownReqTime;
    }

    public void startLoadHotSplash() {
        mState = BaseAd.STATE_START;
        // The cast requires ctx to be an Activity; a finishing activity fails the load silently,
        // without a listener call.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = BaseAd.STATE_FAIL;
            return;
        }
        //停止所有获取ecpm 或者请求
        if (mStopLoad) {
            mState = BaseAd.STATE_FAIL;
            return;
        }

        // Non-bidding placements must also pass canReqInterAd; these early failures reach the
        // listener 300 ms later through notifyOnReceiveAdFailed.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }


        // Time and state are set before the timeout is armed, so a result that arrives at once
        // still finds STATE_REQUEST.
        mFirstRequestTime = System.currentTimeMillis();
        mState = BaseAd.STATE_REQUEST;
        // Fires after getReqOutTime ms unless delaySuccess, delayFail, a C2S price or stopLoad
        // removes it first.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        AsyncTaskManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                if (startRequestAd()) {
                    // True means the SDK request went out. C2S without preload then asks for a
                    // price, and cache requests are reported. WTF placements reset their counter
                    // to 0, which delaySuccess sets to 1.
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()){
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF){
                        setNumCount(0);
                    }
                } else {
                    // On an immediate failure, a C2S placement still answers the bidding listener.
                    // The timeout is cancelled and the state is marked failed, but other types get
                    // no failure callback here.
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(BaseHotSplashAd.this);
                        }
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = BaseAd.STATE_FAIL;
                }
            }
        });
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void addFullScreenView() {
        // The overlay is created once and reused; a touch on it closes the ad through the same
        // notifyCloseAd path as the SDK.
        isHotSplashClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenView(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenView.CloseListener() {
            @Override
            public void onTouchCloseAd() {
                DauLog.LogDByDebug("notifyCloseAd int 蒙层 通知关闭");
                notifyCloseAd();
            }
        });
    }


    @Override
    public void notifyShowAd() {
        DauLog.LogD(getClass().getSimpleName() + " notifyShowAd");
        // After the request timeout has fired, the impression is dropped, with no listener call
        // and no report.
        if (isTimeOut) {
            return;
        }
        //埋点
        notifyShowAd(null, 0);
    }

    /**
     * Does not check isTimeOut, so a direct caller reports the show even after a timeout.
     */
    public void notifyShowAd(String shopStr, int shopId) {
        DauLog.LogD(getClass().getSimpleName() + " notifyShowAd");
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
        reportShowAd(shopStr, shopId);
    }

    @Override
    public void notifyClickAd() {
        DauLog.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void notifyCloseAd() {
        DauLog.LogD(getClass().getSimpleName() + " notifyCloseAd");
        // Only the first close after addFullScreenView proceeds; it removes the overlay and then
        // returns mState to STATE_START.
        if (isHotSplashClose){
            return;
        }
        isHotSplashClose = true;

        if (fullScreenViewUtil != null){
            fullScreenViewUtil.removeFullScreenView();
        }
        adsOnInsertCloseNewEvent();
        this.mState = BaseAd.STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int errorCode, String message) {
        reportShowAdError(errorCode, message);
    }

    private void setLoadFail(String message) {
        mState = BaseAd.STATE_FAIL;
    }

    private void notifyOnReceiveAdFailed(final String message) {
        // The 300 ms delay is fixed; no timeout is armed on these paths, so this is the only
        // failure report for them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = BaseAd.STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(BaseHotSplashAd.this, message);
                }
            }
        }, 300);

    }

    private void delaySuccess(){
        // Accepts a result only while the request is pending, except for bidding placements, which
        // pass in any state. It cancels the timeout and then notifies the listener before
        // reporting.
        if (mState != BaseAd.STATE_REQUEST && !this.isBidding()) {
            DauLog.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }

        mState = BaseAd.STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        DauLog.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
        reportRequestAdScucess();
        if (getBiddingType() == AdsBidType.WTF){
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    private void delayFail(String message) {
        // A failure that arrives after a timeout or a success finds another state and is dropped.
        if (mState != BaseAd.STATE_REQUEST) {
            DauLog.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = BaseAd.STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        DauLog.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + message);
        // A C2S placement without preload answers a failure as price 0 to the bidding listener;
        // every other type reports the failure and calls onReceiveAdFailed.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseHotSplashAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(message);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(BaseHotSplashAd.this, message);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    @Override
    public void notifyRequestAdSuccess() {
        long runDelayTime = 0;
        //请求成功 距离开始请求时间小于500ms 延期500ms
        if (System.currentTimeMillis() - mFirstRequestTime < 500) {
            runDelayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, runDelayTime);
    }

    public void notifyRequestAdSuccess(double ecpmPrice) {
        // Goes only to bid price handling; mState and delaySuccess are not touched.
        notifyBidPrice(ecpmPrice);
    }

    @Override
    public void notifyRequestAdFail(final String message) {
        long runDelayTime = 0;
        //请求失败 距离开始请求时间小于500ms 延期500ms
        if (System.currentTimeMillis() - mFirstRequestTime < 500) {
            runDelayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(message);
            }
        }, runDelayTime);
    }

    @Override
    public void checkReceiveBidResult(boolean isWin, double winPrice, String reportBiddingPlatId, Map<String, Object> mapExt) {
        // Forwards only the first bid result, because receiveBidResult sets isReceiveBidResult.
        if (!isReceiveBidResult) {
            receiveBidResult(isWin, winPrice, reportBiddingPlatId, mapExt);
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, String reportBiddingPlatId, Map<String, Object> mapExt) {
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, winPrice, reportBiddingPlatId, mapExt);
    }


    protected BidRequest preLoadBid() {
        // The default null means there is no preload request: handleBidder then reports no price
        // request, and a preload C2S round times out its bid at once.
        return null;
    }

    @Override
    public boolean handle(int i) {
        // For C2S without preload, the ad was already loaded in handleBidder, so this step only
        // reports a request and a success. Both branches return false.
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startLoadHotSplash();
        return false;
    }

    @Override
    public BidRequest handleBidder() {
        // Clears the bid timeout flag and the price so that each bidding round starts fresh.
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // A price that arrives in time through notifyBidPrice cancels BidTimeDownRunnable.
                int reqOutTime = getReqOutTime();
                //没有预加载请求时立即回调竞价超时
                mHandler.postDelayed(BidTimeDownRunnable, bidRequest != null ? reqOutTime : 0);
            } else {
                // C2S without preload loads now; its price comes through notifyBidPrice or,
                // failing that, from TimeDownRunnable.
                startLoadHotSplash();
            }
        }
        return bidRequest;
    }


    private Handler mHandler;
    /**
     * Request timeout. A bidding placement without preload is marked timed out and answered with
     * price 0 even when the state has moved on. The failure path below runs only while
     * STATE_REQUEST still holds.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            DauLog.LogDByDebug("TimeDownRunnable run inter : " + BaseHotSplashAd.this.adPlatConfig.platId);
            if (isBidding() && !isPreLoadBid()){
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseHotSplashAd.this);
                }
            }
            if (mState != BaseAd.STATE_REQUEST) {
                DauLog.LogD(getClass().getSimpleName() + "splash notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            //无论什么情况 mState都为失败
            mState = BaseAd.STATE_FAIL;
            // C2S without preload hands the timeout to requestC2STimeOut; other types get
            // onReceiveAdFailed("time out") and a timeout report.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(BaseHotSplashAd.this, "time out");
                }

                reportTimeOutFail();
            }
        }
    };

    /**
     * Bid timeout: isBidTimeOut makes notifyBidPrice ignore any later price, and the listener is
     * answered with 0.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            DauLog.LogDByDebug("TimeDownBideRequestRunnable run inter : " + BaseHotSplashAd.this.adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseHotSplashAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    public void notifyBidPrice(double bidEcpm) {
        // Prices from non-bidding placements, or after either timeout, are ignored.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // A C2S price in time cancels both timeouts, so neither can later overwrite the price
            // with 0.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        DauLog.LogDByDebug(" Bidding 返回价格: " + bidEcpm + " 底价: " + floorPrice);
        setBidAdPrice(bidEcpm);
        if (bidEcpm > 0) {
            notifyBidPriceRequestSuccess();
            //低于底价时按竞败处理
            if (bidEcpm < floorPrice) {
                Map<String, Object> showFailMap = new HashMap<>();
                // The loss is reported with a win price just above the floor: floorPrice plus a
                // random value below 0.01, so a floor of 1.5 gives 1.5 up to 1.51. The price is
                // then cleared to 0.
                receiveBidResult(false, floorPrice + (Math.random()) / 100, "wtf", showFailMap);
                setBidAdPrice(0);
            }
        } else {
            // Zero or negative prices count as a failed price request and are stored as 0.
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }
        // Every path past the guard ends by handing the listener the stored price, or 0.
        if (coreListener != null) {
            coreListener.onBidPrice(BaseHotSplashAd.this);
        }
    }

    @Override
    public Double getShowNumPercent() {
        DauLog.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Counter keyed by adzId, platId and suffix 2, divided by the configured percent; a count
        // of 3 with percent 10 gives 0.3.
        return NumCountUtil.getInstance().getNumCount(this.adzConfig.adzId + "_" + this.adPlatConfig.platId + "_2") / this.adPlatConfig.percent;
    }


    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Removes every pending task on this handler, including both timeouts and the delayed
        // results.
        mHandler.removeCallbacksAndMessages(null);
    }

}
