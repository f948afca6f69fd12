/*
 * Reports to the ad server and the event service how many seconds the app spent in the current
 * time type. One shared instance holds the current type, the start of the running period and a
 * single-thread scheduler. Each changeReportType call first closes the running period by reporting
 * the seconds since startTime. It then either marks the home screen, with no timer, or switches
 * the type and starts a timer that reports a fixed interval on each tick while the app is in the
 * foreground. changeReportType is synchronized, but the timer thread also rewrites startTime.
 */
package com.ads.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.workmanager.ExecutorHelper;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.AdsServerReporter;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdTimeReporter {
    private static volatile AdTimeReporter mInstance = null;
    private static final int REPORT__DEFAULT_TIME_SPACE = 20;
    /**
     * Seconds between timer ticks, also sent as adsTime on each tick; 20 by default and 8 for
     * types 1 and 3.
     */
    private int currTime = 20;
    private int currentType = 0;
    private boolean isHome = false;
    private ScheduledExecutorService mServiceTimer = null;
    private int preTimeType = 0;
    private long startTime = 0;

    /**
     * Whole seconds since startTime; for example 45300 ms elapsed gives 45.
     */
    private int getDiffSpaceTime() {
        return ConvertUtils.ObjectToInt((System.currentTimeMillis() - mInstance.startTime) / 1000);
    }

    public static AdTimeReporter getInstance() {
        if (mInstance == null) {
            synchronized (AdTimeReporter.class) {
                if (mInstance == null) {
                    mInstance = new AdTimeReporter();
                }
            }
        }
        return mInstance;
    }

    private void initConfig() {
    }

    private void reportAdAndGameTime(int timeType, int adsTime) {
        // Only periods of 1 to 22 seconds are sent. Timer ticks of 20 or 8 always pass, while a
        // period under one second (0) or a long one is dropped.
        if (adsTime >= 1 && adsTime <= 22) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("adzType", 1);
            dataMap.put("platformId", 0);
            dataMap.put("adzId", "1");
            dataMap.put("setId", 0);
            dataMap.put("flowGroupId", 0);
            dataMap.put("rotaId", 0);
            dataMap.put("sdkVer", Double.valueOf(2.34d));
            dataMap.put("device_memory_size", AppParamsHelper.getDevMemory());
            dataMap.put("day_of_week", AppParamsHelper.getDayOfWeek());
            dataMap.put("life_first", Boolean.valueOf(AppParamsHelper.isNewUser()));
            dataMap.put("error_msg", ErrorMsgCollector.getInstance().getErrorMsgJson());
            // The query string is built before timeType, adsTime and upType are added to dataMap,
            // so they appear once there; the event report then receives them as map entries.
            String adParam = AdsServerReporter.getInstance().getParam(dataMap) + "&timeType=" + timeType + "&adsTime=" + adsTime + "&upType=20";
            AdsServerReporter.getInstance().reportSever(adParam);
            dataMap.put("timeType", Integer.valueOf(timeType));
            dataMap.put("adsTime", Integer.valueOf(adsTime));
            dataMap.put("upType", 20);
            AppParamsHelper.putApiSourceMessage(dataMap);
            AdsEventReporter.getInstance().reportEventSever(dataMap);
        }
    }

    private void shutDownTimer() {
        // shutdownNow cancels the pending tick, and nulling the field lets the next change start a
        // new executor.
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }

    public synchronized void changeReportType(int changeType, boolean isHomeScreen) {
        shutDownTimer();
        // Closes the period that just ended; it is skipped for type -1 or when the previous change
        // was to the home screen, so home time is never reported.
        if (!(mInstance.currentType == -1 || mInstance.isHome)) {
            reportAdAndGameTime(mInstance.currentType, getDiffSpaceTime());
        }
        mInstance.startTime = System.currentTimeMillis();
        // The home screen leaves currentType and preTimeType as they were and starts no timer.
        if (isHomeScreen) {
            mInstance.isHome = true;
        } else {
            mInstance.preTimeType = mInstance.currentType;
            mInstance.currentType = changeType;
            mInstance.isHome = false;
            mInstance.mServiceTimer = ExecutorHelper.newSingleExecutor("ad-gpBid-report");
            mInstance.currTime = 20;
            if (mInstance.currentType == 1 || mInstance.currentType == 3) {
                mInstance.currTime = 8;
            }
            mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Each tick restarts the period, so the closing report covers only the seconds
                    // since the last tick; a switch 5 s after a tick reports 5. Background ticks
                    // still reset startTime but send nothing.
                    AdTimeReporter.mInstance.startTime = System.currentTimeMillis();
                    if (!UserAppHelper.isBackground()) {
                        AdTimeReporter.this.reportAdAndGameTime(AdTimeReporter.mInstance.currentType, AdTimeReporter.this.currTime);
                    }
                }
            }, (long) this.currTime, (long) this.currTime, TimeUnit.SECONDS);
        }
    }
}
