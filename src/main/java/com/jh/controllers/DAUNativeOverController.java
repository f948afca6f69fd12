/*
 * Schedules and shows audio ads for the "native_over" slot. The constructor loads the adapter
 * classes, starts bidding and parses two custom parameters into a control mode, a delay N, a value
 * M and a set of scene names. show posts showNativeOverAdsRunnable on mHandler after N seconds. In
 * mode one, the runnable needs AdsManager's recorded count to reach M; in both modes it then shows
 * only outside the blocked scenes and while not paused. In mode two, onCloseAd posts the runnable
 * again after M seconds. The volatile flags isPostRunnable and isNeedIgnoreDelayTime stop a second
 * post while one is pending and let a skipped show run without delay next time.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.ads.adapters.BaseAd;
import com.ads.adapters.BaseAudioAdAdapter;
import com.utils.AdsBidType;

import io.odeeo.sdk.OdeeoSDK;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DAUNativeOverController extends AudioCoreController implements listeners.NativeOverCoreListener {

    String logTag = "DAUNativeOverController";
    Context context;
    listeners.NativeOverListener listener;

    private enum AudioAdsControlMode {
        CONTROL_MODE_ONE,   // 方式一：延时 N 秒展示，记录次数达到 M 次才展示
        CONTROL_MODE_TWO;   // 方式二：延时 N 秒展示，关闭后延时 M 秒再次展示

        public boolean equals(AdsBidType other) {
            return this.ordinal() == other.ordinal();
        }
    }

    /**
     * These defaults match setDefaultAdsControlMessage: mode one, N of 5 seconds and a threshold M
     * of 3.
     */
    private AudioAdsControlMode currentAdsControlMode = AudioAdsControlMode.CONTROL_MODE_ONE;
    private int audioAdsParameterN = 5;
    private int audioAdsParameterM = 3;

    private int getAudioAdsParameterM() {
        return audioAdsParameterM;
    }

    private int getAudioAdsParameterN() {
        return audioAdsParameterN;
    }

    private AudioAdsControlMode getCurrentAdsControlMode() {
        return currentAdsControlMode;
    }

    /**
     * Set by postShowNativeOverAdsRunnable and cleared on each exit path of the runnable, so show
     * and onCloseAd can tell that a post is pending.
     */
    private volatile boolean isPostRunnable = false;    // 开启倒计时展示标记

    private volatile boolean stopNativeOverAds = false; // 暂停音频广告标记

    /**
     * Set to true only when the runnable skips because of the scene or pause checks; the next post
     * then uses a zero delay.
     */
    private volatile boolean isNeedIgnoreDelayTime = false; // 下次展示无视延时

    private volatile boolean isAllGameShow = true;  // true：列表中的场景不展示 false：仅在列表中的场景展示

    private volatile boolean isUseGameInterFace = true;    // true：使用 getGameName false：使用 getModeName 判断当前场景

    /**
     * The copy-on-write set lets isGameHome read it while setAdsControlMessage clears and refills
     * it on reSetConfig.
     */
    private Set<String> showGameName = new CopyOnWriteArraySet<>(ControllerUtils.collectionOf("GameHome"));    // 用于判断主界面的游戏场景

    public DAUNativeOverController(configs.NativeOverConfig config, Context context, listeners.NativeOverListener listener) {
        this.config = config;
        this.context = context;
        this.listener = listener;
        AdType = "native_over";
        config.AdType = AdType;
        adapters = (List) com.jh.sdk.AdsManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(context);
        setAdsControlMessage();
    }

    private boolean isGameHome() {
        String name;
        if (isUseGameInterFace) {
            name = gameinfo.GameInfoManager.getInstance().getGameName();
        } else {
            name = gameinfo.GameInfoManager.getInstance().getModeName();
        }
        log(" isGameHome name " + name);
        // The scene counts as blocked when list membership equals isAllGameShow. With the defaults
        // (true, {GameHome}), "GameHome" is blocked and "Level1" is not. With false and {Level1},
        // only "Level1" passes and every other scene is blocked.
        return isAllGameShow == showGameName.contains(name);
    }

    private final Runnable showNativeOverAdsRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable proceeds only when no audio ad is currently showing.
            if (config != null && mShowAdapter == null) {

                // 方式一：记录次数未达到 M 次，不展示；方式二不受影响
                if (isControlModeOne(getCurrentAdsControlMode())) {
                    int count = com.jh.sdk.AdsManager.getInstance().getAudioAdsRecordShowInt();
                    // For example, with M = 3 and a recorded count of 2 it returns without
                    // showing. The ignore flag stays false, so the next show waits the full N
                    // delay again.
                    if (count < getAudioAdsParameterM()) {
                        listener.onShowAdError("方式1 未到达应该展示的插屏数据 不展示");
                        isPostRunnable = false;
                        isNeedIgnoreDelayTime = false;
                        return;
                    }
                }

                if (!isGameHome() && !stopNativeOverAds) {
                    // The request is reported before the loaded check, so unloaded attempts are
                    // counted as well.
                    reportNativeOverRequest();
                    if (isLoaded()) {
                        log(" show ");
                        DAUNativeOverController.super.show(new AudioShowCallback() {
                            @Override
                            public void onAdFailedToShow(String msg) {
                                listener.onShowAdError(msg);
                            }

                            @Override
                            public void onAdSuccessShow() {
                                // 开始展示超时计时
                                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                            }
                        });
                    } else {
                        listener.onShowAdError("isLoaded false");
                        log(" show false to load ");
                    }

                    isPostRunnable = false;
                    isNeedIgnoreDelayTime = false;
                } else {
                    listener.onShowAdError("当前处于主界面/正在展示其他广告（插屏视频热开），不展示广告");
                    isPostRunnable = false;
                    // Marks the skipped show so that playNativeOverAds, or the next show, posts it
                    // with zero delay.
                    isNeedIgnoreDelayTime = true;
                }

            } else {
                listener.onShowAdError("正在展示音频广告中");
                isPostRunnable = false;
                isNeedIgnoreDelayTime = false;
            }
        }
    };

    @Override
    public void reSetConfig(configs.BaseAdsConfig config) {
        super.reSetConfig(config);

        // The mode is captured before parsing so that a switch between modes can be detected.
        AudioAdsControlMode tempCurrentAdsControlMode = getCurrentAdsControlMode();

        setAdsControlMessage();

        // The record count is reset only when switching from mode two to mode one, so the M
        // threshold counts from zero.
        if (!isControlModeOne(tempCurrentAdsControlMode) && isControlModeOne(getCurrentAdsControlMode())) {
            com.jh.sdk.AdsManager.getInstance().setAudioAdsRecordShowInt(0);
        }
    }

    public boolean isControlModeOne(AudioAdsControlMode mode) {
        return mode == AudioAdsControlMode.CONTROL_MODE_ONE ? true : false;
    }

    private void setAdsControlMessage() {
        if (config != null) {
            // The expected format is "mode_N_M". For example, "2_10_60" gives mode two, N = 10
            // seconds and M = 60 seconds. A first field that reads as any number other than 1
            // selects mode two.
            String controlMessage = config.customParams.get("audio_ads_mode_control");
            if (TextUtils.isEmpty(controlMessage)) {
                setDefaultAdsControlMessage();
            } else {
                String[] strArr = controlMessage.split("_");
                // A value without exactly three fields resets the mode, N and M to their defaults.
                if (strArr.length == 3) {
                    if (ConvertUtils.ObjectToIntDef(strArr[0], 1) == 1) {
                        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
                    } else {
                        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_TWO);
                    }

                    setAudioAdsParameterN(ConvertUtils.ObjectToIntDef(strArr[1], 5));
                    // N must be between 1 and 10000 seconds; for example, "1_0_5" keeps mode one
                    // and M = 5 but resets N to 5.
                    if (getAudioAdsParameterN() <= 0 || getAudioAdsParameterN() > 10000) {
                        setAudioAdsParameterN(5);
                    }

                    int audioAdsParameterMDef = 3;
                    if (isControlModeOne(getCurrentAdsControlMode())) {
                        audioAdsParameterMDef = 3;  // 模式一 默认 3次
                    } else {
                        audioAdsParameterMDef = 180;  //单位 second
                    }

                    // Mode one accepts M = 0, which makes the count check 0 < 0 false, so the
                    // threshold never blocks. Mode two needs at least a one-second reopen delay.
                    int audioAdsParameterMMin = 0;  // 模式二 最小值 1
                    if (!isControlModeOne(getCurrentAdsControlMode())) {
                        audioAdsParameterMMin = 1;
                    }

                    setAudioAdsParameterM(ConvertUtils.ObjectToIntDef(strArr[2], audioAdsParameterMDef));
                    // For example, "2_5_0" gives M = 0, which is below the mode-two minimum of 1,
                    // so M falls back to 180 seconds.
                    if (getAudioAdsParameterM() < audioAdsParameterMMin || getAudioAdsParameterM() > 10000) {
                        // 超出范围时恢复默认值
                        if (isControlModeOne(getCurrentAdsControlMode())) {
                            setAudioAdsParameterM(3);
                        } else {
                            setAudioAdsParameterM(180);
                        }
                    }
                } else {
                    setDefaultAdsControlMessage();
                }
            }

            // audio_ads_game_parameter 解析
            String controlMessageB = config.customParams.get("audio_ads_game_parameter");
            // The expected format is "a;b;c". A field a of "1" shows only in the listed scenes,
            // and b of "1" uses getModeName. c is a comma list; for example, "1;0;Level1,,Level2"
            // yields {Level1, Level2}, with empty entries dropped.
            if (!TextUtils.isEmpty(controlMessageB)) {
                String[] strArr = controlMessageB.split(";");
                // Any field count other than three restores the default scene rules.
                if (strArr.length == 3) {

                    String allGameShow = ConvertUtils.ObjectToStringDef(strArr[0], "0");
                    isAllGameShow = !TextUtils.equals(allGameShow, "1");

                    String userGameInterFce = ConvertUtils.ObjectToStringDef(strArr[1], "0");
                    isUseGameInterFace = !TextUtils.equals(userGameInterFce, "1");

                    String gameName = ConvertUtils.ObjectToStringDef(strArr[2], "");
                    if (TextUtils.isEmpty(gameName)) {
                        // An empty name list, or one made only of empty names, falls back to the
                        // single "GameHome" entry.
                        showGameName.clear();
                        showGameName.add("GameHome");
                    } else {
                        String[] gameNamesArr = gameName.split(",");
                        Set<String> gameNameSet = new HashSet<>();
                        for (String name : gameNamesArr) {
                            if (!TextUtils.isEmpty(name)) {
                                gameNameSet.add(name);
                            }
                        }
                        
                        if (gameNameSet.isEmpty()) {
                            showGameName.clear();
                            showGameName.add("GameHome");
                        } else {
                            showGameName.clear();
                            showGameName.addAll(gameNameSet);
                        }

                    }

                } else {
                    setDefaultAudioAdsGameParameter();
                }
            } else {
                setDefaultAudioAdsGameParameter();
            }

            log(" 线上配置：audio_ads_mode_control " + controlMessage + " audio_ads_game_parameter " + controlMessageB);

        }
    }


    private void setAudioAdsParameterM(int audioAdsParameterM) {
        this.audioAdsParameterM = audioAdsParameterM;
    }

    private void setAudioAdsParameterN(int audioAdsParameterN) {
        this.audioAdsParameterN = audioAdsParameterN;
    }

    private void setCurrentAdsControlMode(AudioAdsControlMode currentAdsControlMode) {
        this.currentAdsControlMode = currentAdsControlMode;
    }

    private void setDefaultAdsControlMessage() {
        setCurrentAdsControlMode(AudioAdsControlMode.CONTROL_MODE_ONE);
        setAudioAdsParameterN(5);
        setAudioAdsParameterM(3);
    }

    private void setDefaultAudioAdsGameParameter() {
        isAllGameShow = true;
        isUseGameInterFace = true;
        showGameName.clear();
        showGameName.add("GameHome");
    }
    
    private void log(String string) {
        com.ads.utils.DauLog.LogDByDebug(logTag + "-" + AdType + "-" + string);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public BaseAd newDAUAdsdapter(Class<?> classBaseAd, configs.PlatformConfig adzConfig) {
        try {
            Constructor<?> constructor = classBaseAd
                    .getConstructor(
                            new Class[]{Context.class, configs.NativeOverConfig.class, configs.PlatformConfig.class,
                                    listeners.NativeOverCoreListener.class});
            // Same reflective construction as the interstitial controller, with NativeOverConfig
            // and NativeOverCoreListener; any failure yields null.
            return (BaseAudioAdAdapter) constructor.newInstance(context,
                    config, adzConfig, this);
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
    public void onBidPrice(BaseAudioAdAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onClickAd(BaseAudioAdAdapter adapter) {
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseAudioAdAdapter adapter) {
        listener.onCloseAd();
        super.onAdClosed(adapter);

        // 方式二：关闭后延时 M 秒再次展示
        if (!isControlModeOne(currentAdsControlMode) && !isPostRunnable && !isGameHome()) {
            postShowNativeOverAdsRunnable(getAudioAdsParameterM() * 1000L);
        }

        // Adapters are requested again after each close, so another ad can load for the next show.
        requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(BaseAudioAdAdapter adapter, String msg) {
        super.onAdFailedToLoad(adapter, msg);
    }

    @Override
    public void onReceiveAdSuccess(BaseAudioAdAdapter adapter) {
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(BaseAudioAdAdapter adapter) {
        log(" onShowAd isControlModeOne " + isControlModeOne(currentAdsControlMode) + " isPostRunnable " + isPostRunnable);

        if (isControlModeOne(currentAdsControlMode)) {
            // In mode one, each shown ad restarts the AdsManager count that the runnable compares
            // with M.
            com.jh.sdk.AdsManager.getInstance().setAudioAdsRecordShowInt(0);
        }

        if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);
        reportNativeOverBack();
        listener.onShowAd();
    }

    // 暂停音频广告
    public void stopNativeOverAds() {
        // The runnable checks this flag, so while paused a due show is skipped and marked to run
        // immediately after resume.
        pause();
        stopNativeOverAds = true;
    }

    // 恢复音频广告
    public void playNativeOverAds() {
        resume();
        stopNativeOverAds = false;
        log(" playNativeOverAds isNeedIgnoreDelayTime " + isNeedIgnoreDelayTime);
        // After a resume, a show is replayed only if the last attempt was skipped and the current
        // scene allows it.
        if (isNeedIgnoreDelayTime && !isGameHome()) {
            show();
        }
    }

    @Override
    public void pause() {
        OdeeoSDK.onPause();
    }

    @Override
    public void resume() {
        OdeeoSDK.onResume();
    }

    // 展示音频广告
    public void show() {
        // 满足条件且没有延时倒数展示中
        if (config != null && !isPostRunnable && mHandler != null && mShowAdapter == null && !isGameHome()) {
            // N is in seconds and is multiplied as a long, so N = 5 posts after 5000 ms.
            postShowNativeOverAdsRunnable(getAudioAdsParameterN() * 1000L);
        } else {
            listener.onShowAdError("已投放延时刷新任务 或 正在展示音频广告 isPostRunnable " + isPostRunnable +
                            " mShowAdapter " + mShowAdapter + " isGameHome " + isGameHome());
        }
    }

    private void postShowNativeOverAdsRunnable(long nType) {
        isPostRunnable = true;
        // 需要无视延时时立即展示
        if (isNeedIgnoreDelayTime) nType = 0;

        if (nType < 0) nType = 0;

        log(" show postShowNativeOverAdsRunnable delayTime(ms) " + nType + " 当前在线参数配置：" + "currentAdsControlMode：" + getCurrentAdsControlMode() + " M：" + getAudioAdsParameterM() + " N：" + getAudioAdsParameterN());

        mHandler.postDelayed(showNativeOverAdsRunnable, nType);
    }

    private void reportNativeOverBack() {
        log(" reportPlatformBack " + "游戏位返回");
        // The platform report is skipped without a config, while the request report does not check
        // it.
        if (config == null) return;
        super.reportPlatformBack();
    }

    private void reportNativeOverRequest() {
        log(" reportPlatformRequest " + "游戏位请求");
        super.reportPlatformRequest();
    }
}
