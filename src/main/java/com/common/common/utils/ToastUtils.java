/*
 * Shows toasts through one shared instance. Every overload ends in showToast(context, text,
 * duration), and the forms without a context use UserAppEnv.appContext. showToastInThread and
 * showToastEx post that same call to the main looper, so they can be called from worker threads.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.UserAppEnv;

public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstances() {
        return instance;
    }

    public void showToast(Context context, String txt, int duration) {
        // Runs on the calling thread; Toast.makeText throws on a thread without a Looper, so
        // background callers go through showToastInThread.
        Toast.makeText(context, txt, duration).show();
    }

    public void showToast(Context context, String txt) {
        showToast(context, txt, Toast.LENGTH_SHORT);
    }

    public void showToastLong(Context context, String txt) {
        showToast(context, txt, Toast.LENGTH_LONG);
    }

    public void showToast(String txt) {
        showToast(UserAppEnv.appContext, txt);
    }

    public void showToastLong(String txt) {
        showToastLong(UserAppEnv.appContext, txt);
    }

    /**
     * Shows the toast on the main thread, from any thread.
     */
    public void showToastInThread(final Context context, final String txt, final boolean isLong) {
        // Each call creates a Handler on the main looper, and the toast appears only after the
        // main thread's current work finishes, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(context, txt, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same as showToastInThread, with the argument named msg.
     */
    public void showToastEx(Context context, String msg, boolean isLong) {
        showToastInThread(context, msg, isLong);
    }
}
