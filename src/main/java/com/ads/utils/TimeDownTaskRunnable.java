/*
 * Pool-thread step that runs the stored task's timeDownTask with its key and callback.
 */
package com.ads.utils;

class TimeDownTaskRunnable implements Runnable {

    final DelayedTimeDownTask task;

    TimeDownTaskRunnable(DelayedTimeDownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.timeDownTask(task.taskKey, task.callback);
    }
}
