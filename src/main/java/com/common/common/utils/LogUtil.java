package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.common.common.AppConfig;

/**
 * The app's log. LogD, LogI and LogE write only while logs are shown (a debug build, or a
 * debuggable app); the Public and noRemove forms always write.
 */
public class LogUtil {
    private static boolean debuggable = false;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isShowLog() {
        return AppConfig.debug || debuggable;
    }

    public static void LogD(String tag, String msg) {
        if (isShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static void LogD(String msg) {
        LogD("COM-Log", msg);
    }

    public static void LogI(String tag, String msg) {
        if (isShowLog()) {
            Log.i(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        if (isShowLog()) {
            Log.e(tag, msg);
        }
    }

    public static void PublicLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void noRemoveLogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void noRemoveLogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
