/*
 * Installs, at most once, a default uncaught-exception handler that passes the throwable to
 * ExceptionReporter and then to the handler that was in place before, so the earlier crash
 * behaviour still runs.
 */
package com.common.common.utils;

import android.content.Context;

import report.ExceptionReporter;

/**
 * Crash monitoring: uncaught exceptions are reported before the previous handler takes them.
 */
public class CrashMonitorHelper {
    private static boolean installed = false;

    public static synchronized void initBuglyStatic(Context context) {
        if (installed) {
            return;
        }
        // Set under the class lock before installing, so a second call cannot wrap the handler
        // again and report each crash twice.
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                ExceptionReporter.postCatchedException(e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
