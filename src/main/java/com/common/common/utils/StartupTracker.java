/*
 * Stores the SystemClock.elapsedRealtime reading taken when startTrack runs, and logs it; that
 * clock counts from boot and ignores wall-clock changes.
 */
package com.common.common.utils;

import android.os.SystemClock;

/**
 * Marks when the app's start began.
 */
public class StartupTracker {
    private static long startTime = 0L;

    public static void startTrack() {
        startTime = SystemClock.elapsedRealtime();
        LogUtil.PublicLogD("COM-StartupTracker", "start tracked at " + startTime);
    }
}
