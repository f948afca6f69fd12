/*
 * Manages one MAX app-open ad slot for two flows: a cold-start splash that is loaded under a
 * timeout and shown once, and a hot-start splash that is reloaded in the background and shown over
 * a full-screen cover view. initSplash must be called first, because it supplies the Activity
 * context and the main-thread Handler that run the timeouts and reloads. Both flows share one
 * MaxAppOpenAd, which loadAd destroys and replaces on every load. They also share one
 * SplashListener, to which the two MaxAdListener objects forward events. Hot-start failures and
 * closes queue loadHotSplashRunnable, which waits on an AdsNetController time task before loading
 * again.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdsNetController;
import com.ads.utils.DauLog;
import com.ads.utils.FullScreenView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

/******************************
 * 类介绍：
 * MAX开屏广告加载/展示管理器,可以用于广告的异步加载，此处采用单例实现
 * 包含冷启动、热启动两种类型开屏，类接口方法主要用来作为此两种开屏类型的管理，实现快速加载及展示开屏
 * 接口：
 * 1. 初始化存储context或在开屏页获取context，由于开屏广告展示需要activity的支持，因此需要保持广告加载过程中，不释放context
 * 2. 初始化广告监听回调
 * 3. 设置请求超时时间，最大8秒
 * 4. 加载并缓存广告
 * 5. 判断广告是否可展示
 * 6. 展示广告
 ***/


public class AppOpenAdManager {
    private static final String TAG = "MaxAppOpenAdManager ";
    /**
     * Makes closeSplash run only once per hot-start show. It is reset to false on the UI thread
     * just before the cover view is added, and set to true by whichever close path reaches
     * closeSplash first: the ad's hidden event or a touch on the cover.
     */
    private boolean isHotSplashClose;
    // 单例对象
    private volatile static AppOpenAdManager instance = null;
    // 最大超时时间，单位秒
    private static final int SPLASH_MAX_REQUEST_TIME = 8;
    /**
     * Main-looper handler created by the first initSplash. Later initSplash calls clear all of its
     * pending tasks, which cancels both the cold-start timeout and any queued hot reload. While it
     * is null, no timeout or reload is ever scheduled.
     */
    private Handler mHandler;
    // 开屏页的context
    private Context mContext;
    // 开屏广告
    private MaxAppOpenAd mAppOpenAd;
    //开屏广告监听
    private SplashListener mAppOpenSplashListener;
    private RevenueListener mRevenueListener;
    // 广告拉取超时是否回调
    private boolean mLoadCallBackFlag;
    /**
     * Cold-start timeout in seconds, capped by setRequestOutTime. startTimeOutListener multiplies
     * it by 1000, so the default fires after 3000 ms.
     */
    private int mRequestOutTime = 3; //广告请求超时，单位秒


    /**
     * Receives creative ids from the review listener that loadAd attaches to each new
     * MaxAppOpenAd.
     */
    private AdReviewListener adViewListener;

    /**
     * Built lazily from the context current at first use. A later initSplash with another context
     * drops it, so the next use builds it on that context.
     */
    private FullScreenView getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenView(mContext);
        }
        return fullScreenViewUtil;
    }

    private FullScreenView fullScreenViewUtil = null;

    /**
     * Does nothing when the cover view was never built, for example when no hot splash has been
     * shown on the current context.
     */
    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }
    /**
     * 热启动开屏: 重新加载热启动开屏广告
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        // Clears the load flag, then registers a time task keyed by this manager's toString().
        // When AdsNetController fires it, a hot-start ad is loaded only if the context is still a
        // live Activity and loadHotSplash has stored a non-null unit id.
        public void run() {
            log(  "loadHotSplash loadAppOpenAdRunnable run");
            mLoadCallBackFlag = false;

            AdsNetController.getInstance().addTimeTask(AppOpenAdManager.this.toString(), new AdsNetController.TaskTimeDownCallback() {
                @Override
                public void taskTimeDown() {
                    if (mContext != null && !((Activity) mContext).isFinishing() && mHotSplashPid != null) {
                        DauLog.LogDByDebug("net controller time down : " + AppOpenAdManager.this.toString());
                        loadAd(mHotSplashPid, HotSplashAdListener);
                    }
                }
            });
        }
    };

    /**
     * 冷启动开屏类: 设置开屏广告加载完成，展示前后的监听
     **/
    
    private MaxAdListener SplashAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log(  "Splash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
        }
        
        // Releasing the context after a display failure makes loadSplash and loadHotSplash return
        // early until initSplash supplies a context again.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(  "Splash onAdDisplayFailed ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
            }
        }
        
        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(  "Splash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
            
        }
        
        /**
         * 当广告隐藏时调用
         **/
        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(  "Splash onAdHidden ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdHidden(maxAd);
            }
        }
        
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(  "Splash onAdLoadFailed errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            mContext = null;
            // Load failure, load success and the timeout all race for mLoadCallBackFlag, and only
            // the first one reaches the app listener. A failure that arrives after the timeout is
            // only logged.
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
                }
            }
        }
        
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(  "Splash onAdLoaded ");
            // A load that completes after the timeout, or after setLoadTimeOut, is not reported.
            // In that case the context is released instead.
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoaded(ad);
                }
            } else {
                // 当加载成功时若返回超时不再回调
                mContext = null;
            }
            
        }
    };
    /**
     * 热启动开屏: 设置开屏广告加载完成，展示前后的监听
     **/
    private MaxAdListener HotSplashAdListener = new MaxAdListener() {
        @Override
        public void onAdClicked(MaxAd ad) {
            log(  "HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(ad);
            }
            
        }
        
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(  "HotSplash onAdDisplayFailed ");
            // Removes the cover view and queues an immediate reload so a fresh ad can be ready for
            // the next hot start. removeCallbacks first leaves at most one reload pending.
            removeFullScreenView();
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(ad, error.getCode(), error.getMessage());
            }
        }
        
        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(  "HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(ad);
            }
        }
        
        /**
         * 当广告隐藏时调用
         **/
        @Override
        public void onAdHidden(MaxAd ad) {
            log(  "HotSplash onAdHidden ");
            // The touch-close on the cover view also calls closeSplash, and its guard flag lets
            // only the first of the two through.
            closeSplash(ad);
        }
        
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(  "HotSplash onAdLoadFailed errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            // Retries after 60 * 1000 = 60000 ms, replacing any reload already pending.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 60 * 1000);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
            }
        }
        
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(  "HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoaded(ad);
            }
        }
    };
    
    
    /**
     * loadAd attaches this to every MaxAppOpenAd it creates, so revenue from both cold and hot
     * starts reaches mRevenueListener.
     */
    MaxAdRevenueListener revenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log(  "onAdRevenuePaid ");
            if (mRevenueListener != null) {
                mRevenueListener.onAdRevenuePaid(ad);
            }
        }
    };
    
    private AppOpenAdManager() {
    }
    
    /**
     * 获取单例
     *
     * @return AppOpenAdManager
     */
    public static AppOpenAdManager getInstance() {
        // Double-checked locking on the volatile field, so racing first calls still create only
        // one manager.
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 是否加载并准备好可以播放
     */
    private boolean adIsReady() {
        // Returns false when no load has started yet. It also returns false while the SDK for the
        // current context is not initialized, whatever the ad's own state.
        if (ApplovinManager.getInstance().getApplovinSdk(mContext).isInitialized() && mAppOpenAd != null) {
            return mAppOpenAd.isReady();
        }
        return false;
    }
    
    /**
     * Ends a hot-start show: it removes the cover view, queues an immediate reload, then forwards
     * onAdHidden. The touch-close path passes null as the ad.
     */
    private void closeSplash(MaxAd maxAd) {
        if (isHotSplashClose) {
            return;
        }
        isHotSplashClose = true;
        removeFullScreenView();

        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.post(loadHotSplashRunnable);
        }
        if (mAppOpenSplashListener != null) {
            mAppOpenSplashListener.onAdHidden(maxAd);
        }
    }
    
    /**
     * 从外部获取开屏页的context
     */
    public void initSplash(Context context) {
        // A repeat call cancels every pending Handler task (the cold timeout and the hot reload)
        // and resets the load flag. A different context drops the cached cover view so it is
        // rebuilt on the new Activity.
        log(  "init splash");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mLoadCallBackFlag = false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (context != mContext) {
            fullScreenViewUtil = null;
        }
        mContext = context;
    }
    
    private void log(String s) {
        DauLog.LogDByDebug(TAG + s);
    }
    
    /**
     * 加载MAX热启动开屏广告，需先调用{@link #initSplash(Context)}
     *
     * @param adUnitId           广告位对应的id
     */
    public void loadHotSplash( String adUnitId) {
        log(  "loadHotSplash");
        
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        
        // The id is stored before the null check, so a null id also stops later queued reloads,
        // whose time task checks mHotSplashPid.
        this.mHotSplashPid = adUnitId;
        if (adUnitId == null) {
            return;
        }
        
        // The load is deferred to AdsNetController's time task keyed by toString(). When the task
        // fires, it rechecks the context and the id before calling loadAd.
        AdsNetController.getInstance().addTimeTask(toString(), new AdsNetController.TaskTimeDownCallback() {
            @Override
            public void taskTimeDown() {
                if (mContext != null && !((Activity) mContext).isFinishing() && mHotSplashPid != null) {
                    DauLog.LogDByDebug("net controller time down : " + AppOpenAdManager.this.toString());
                    loadAd(mHotSplashPid, HotSplashAdListener);
                }
            }
        });
        
    }
    
    /**
     * Destroying the previous ad keeps a single live MaxAppOpenAd, so a cold-start load replaces a
     * cached hot-start ad and vice versa. adIsReady and both show methods always act on the latest
     * load.
     */
    private void loadAd(String adUnitId, MaxAdListener listener) {
        log("loadAd");
        if (mAppOpenAd != null) {
            mAppOpenAd.destroy();
        }
        mAppOpenAd = new MaxAppOpenAd(adUnitId, mContext);
        //设置监听
        mAppOpenAd.setListener(listener);
        mAppOpenAd.setRevenueListener(revenueListener);

        mAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                if (adViewListener != null) {
                    adViewListener.onCreativeIdGenerated(creativeId, ad);
                }
            }
        });


        mAppOpenAd.loadAd();
    }

    // 热启动开屏广告位id
    private String mHotSplashPid;

    public boolean showHotSplash( ) {
        log(  "showHotSplash ");

        // Returns true only when an ad was ready and showAd was called. Otherwise it schedules a
        // reload 60000 ms later so a later hot start may find an ad.
        if (mContext != null && showHotSplashAdIfReady()) {
            return true;
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 60 * 1000);
            }
            return false;
        }
    }
    private boolean showHotSplashAdIfReady() {

        // runOnUiThread runs the block at once when called on the UI thread, so the cover is added
        // before showAd. From another thread the block is posted and may run after showAd.
        if (adIsReady()) {
            log(  "hot splash start show");

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isHotSplashClose = false;
                    getFullScreenView().addFullScreenView(new FullScreenView.CloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log(  "splash onTouchCloseAd");
                            closeSplash(null);
                        }
                    });
                }
            });

            mAppOpenAd.showAd();
            return true;
        } else {
            log(  "splash is not ready");
            return false;
        }
    }
    
    /**
     * 尝试加载获取启动页广告数据
     *
     * @param adUnitId 广告对应唯一标识
     */
    public boolean loadSplash( String adUnitId) {
        
        // Returns false without loading when there is no live Activity, the id is empty, or there
        // is no network. Only the no-network case reports onAdLoadFailed, with code 0. A true
        // result means the load began and its outcome will arrive through the listener.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return false;
        }
        
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        log(  "load Splash");

        if (AdsNetController.getInstance().isStopRequestWithNoNet()) {
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(adUnitId, 0, "无网请求失败");
            }
            return false;
        }

        //开始计时
        startTimeOutListener();
        // The timer is started first so the flag is reset before any load callback can read it.
        loadAd(adUnitId, SplashAdListener);
        
        return true;
    }
    
    /**
     * 设置广告监听回调
     *
     * @param adListener 广告监听回调
     */
    public void setAdListener(SplashListener adListener) {
        mAppOpenSplashListener = adListener;
    }
    
    public void setAdReviewListener(AdReviewListener l) {
        adViewListener = l;
    }
    
    public void setLoadTimeOut() {
        // Marks the cold-start load as already reported, which silences the pending load callbacks
        // and the timeout until the next loadSplash resets the flag.
        mLoadCallBackFlag = true;
    }
    
    public void setRequestOutTime(int timeOut) {
        // Values above the maximum are clamped: 10 becomes 8, while 5 stays 5.
        if (timeOut > SPLASH_MAX_REQUEST_TIME) {
            mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        } else {
            mRequestOutTime = timeOut;
        }
    }

    /**
     * 展示冷启动广告
     *
     */
    public void showSplash( ) {
        // The ready result is dropped. When no ad is ready, only a log line is written.
        showSplashAdIfReady( );
    }
    
    /**
     * 冷启动开屏展示
     */
    private boolean showSplashAdIfReady( ) {
        if (adIsReady()) {
            log(  "splash start show");
            mAppOpenAd.showAd();
            return true;
        } else {
            log(  "splash is not ready");
            return false;
        }
    }
    
    /**
     * 设置广告拉取计时器，当请求时间超时后，会回调拉取失败接口
     */
    private void startTimeOutListener() {
        // Posts one timeout per call, after mRequestOutTime * 1000 ms. If no outcome was reported
        // by then, it reports onAdLoadFailed with a null unit id and code 1. Without a Handler, no
        // timeout is set.
        log(  "startTimeOutDetection RequestOutTime: " + mRequestOutTime);
        this.mLoadCallBackFlag = false;
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoadCallBackFlag == false) {
                        mLoadCallBackFlag = true;
                        log(  "request time out");
                        if (mAppOpenSplashListener != null) {
                            mAppOpenSplashListener.onAdLoadFailed(null, 1, "splash request timeout");
                        }
                    }
                }
            }, mRequestOutTime * 1000);
        }
    }

    public void setRevenueListener(RevenueListener l) {
        mRevenueListener = l;
    }
    
    /**
     * One listener serves both the cold and the hot flow, and the callbacks carry nothing that
     * tells which flow raised them.
     */
    public interface SplashListener {
        /**
         * 广告被点击时回调
         *
         * @param ad 加载成功的广告
         */
        void onAdClicked(MaxAd ad);
        
        /**
         * 广告展示失败
         *
         * @param maxAd 展示的广告
         * @param code  错误码
         * @param msg   错误原因
         */
        void onAdDisplayFailed(MaxAd maxAd, int code, String msg);
        
        /**
         * 广告展示时回调
         *
         * @param ad 当前广告
         */
        void onAdDisplayed(MaxAd ad);
        
        /**
         * 完全展示完毕时回调
         */
        void onAdHidden(MaxAd maxAd);
        
        /**
         * 广告加载失败时回调
         *
         * @param adUnitId 广告标识
         * @param code     错误码
         * @param msg      原因
         */
        void onAdLoadFailed(String adUnitId, int code, String msg);
        
        /**
         * 广告加载成功回调
         *
         * @param ad 加载成功的广告
         */
        void onAdLoaded(MaxAd ad);
    }
    
    /**
     * 广告营收数据监听
     */
    public interface RevenueListener {
        /**
         * 当广告收益付费时回调，可处理埋点打点，数据上报等处理
         *
         * @param ad 当前广告
         */
        void onAdRevenuePaid(MaxAd ad);
    }

    public interface AdReviewListener {
        /**
         * 创意Id返回通知，可处理埋点打点，数据上报等处理
         *
         * @param creativeId 创意Id
         * @param maxAd 当前广告
         */
        void onCreativeIdGenerated(String creativeId, MaxAd maxAd);
    }
}
