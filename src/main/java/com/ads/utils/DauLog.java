/*
 * Thin wrappers over LogUtil that tag messages by area. The debug methods forward to LogUtil.LogD
 * under a fixed tag per area, while LogE and noRemoveLogE log under "DAU".
 */
package com.ads.utils;

import com.common.common.utils.LogUtil;

public class DauLog {
    private static final String CONFIGTAG = "DAU-CONFIG";
    private static final String DEBUGADMOB = "ADMOB-DEBUG";
    private static final String DEBUGADS = "ADSIMP-DEBUG";
    private static final String DEBUGBIDDING = "BIDDING-DEBUG";
    private static final String DEBUGMAX = "MAX-DEBUG";
    private static final String DEBUGTAG = "DAU-DEBUG";
    private static final String DEBUGTIMER = "ADS-TIMER";
    private static final String TAG = "DAU";

    /**
     * Plain debug messages share the DAU-DEBUG tag with LogDByDebug.
     */
    public static void LogD(String msg) {
        LogDByDebug(msg);
    }

    public static void LogDByAdMobDebug(String msg) {
        LogUtil.LogD(DEBUGADMOB, msg);
    }

    public static void LogDByAdsDebug(String msg) {
        LogUtil.LogD(DEBUGADS, msg);
    }

    public static void LogDByBiddingDebug(String msg) {
        LogUtil.LogD(DEBUGBIDDING, msg);
    }

    public static void LogDByDebug(String msg) {
        LogUtil.LogD(DEBUGTAG, msg);
    }

    public static void LogDByMaxDebug(String msg) {
        LogUtil.LogD(DEBUGMAX, msg);
    }

    public static void LogDByTimerDebug(String msg) {
        LogUtil.LogD(DEBUGTIMER, msg);
    }

    public static void LogDForConfig(String msg) {
        LogUtil.LogD(CONFIGTAG, msg);
    }

    public static void LogE(String msg) {
        LogUtil.LogE(TAG, msg);
    }

    public static void noRemoveLogE(String msg) {
        LogUtil.noRemoveLogE(TAG, msg);
    }
}
