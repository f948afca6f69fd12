/*
 * On API 25 only, installs a process-wide default uncaught-exception handler. The handler logs
 * WindowManager.BadTokenException as a warning and passes every other throwable to the handler
 * that was installed before it. Each call wraps whatever handler is current at that moment, so
 * repeated calls stack wrappers.
 */
package compat;

import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

/**
 * On Android 7.1 a toast whose window token has gone throws BadTokenException on the main thread:
 * there that exception is logged instead of ending the app.
 */
public class BadTokenHelper {

    public static void fixBadToken() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        // Captured before the replacement, so crashes other than bad tokens still reach the
        // earlier handler.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (e instanceof WindowManager.BadTokenException) {
                    Log.w("COM-BadTokenHelper", "bad token ignored", e);
                } else if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
