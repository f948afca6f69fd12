/*
 * Delayed retry that AdsNetController.addTimeTask posts on the main looper. If the first call came
 * from the main thread it runs timeDownTask directly; otherwise it hands the retry to a pool
 * thread through TimeDownTaskRunnable, so it runs on the same kind of thread as the first call.
 */
package com.ads.utils;

import com.common.common.workmanager.ThreadWorkManager;

class DelayedTimeDownTask implements Runnable {

    final AdsNetController controller;
    /**
     * Captured when the task was posted, not when it runs.
     */
    final boolean isMainThread;
    final String taskKey;
    final AdsNetController.TaskTimeDownCallback callback;

    DelayedTimeDownTask(AdsNetController controller, boolean isMainThread,
                        String taskKey, AdsNetController.TaskTimeDownCallback callback) {
        this.controller = controller;
        this.isMainThread = isMainThread;
        this.taskKey = taskKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        controller.log("handlerTimeDown isMainThread: " + isMainThread);
        if (isMainThread) {
            controller.timeDownTask(taskKey, callback);
        } else {
            ThreadWorkManager.runOnThreadPool(new TimeDownTaskRunnable(this));
        }
    }
}
