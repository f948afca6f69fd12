/*
 * Holds back keyed ad-request tasks while the device has no validated connection and its memory is
 * at or below an online threshold; otherwise the callback runs at once. addTimeTask is the entry
 * point. When it holds a task it queues the key and posts a DelayedTimeDownTask, which later calls
 * timeDownTask; that removes the key and calls addTimeTask again, so the task retries until the
 * check passes. Each key is queued only once, so repeat calls while it waits are dropped.
 */
package com.ads.utils;

import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.common.net.NetStateManager;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DevicesUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import config.helper.OnlineConfigHelper;

public class AdsNetController {
    private static final String MEMORY_LIMIT_NUM = "no_request_memory";
    /**
     * Retry delay in ms. It is static, so a non-zero "net_controller_time" value (in seconds)
     * replaces it for all later calls.
     */
    private static int NET_DELAY_TIME = 10000;
    private static final String TAG = " AdsNetControllerUtils";
    private static volatile AdsNetController mInstance = null;
    ConcurrentLinkedQueue<String> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * 1 after a low-memory result, 2 after a normal one, 0 before the first check.
     */
    private int isUnderMemory = 0;

    public interface TaskTimeDownCallback {
        void taskTimeDown();
    }

    private boolean addTask(String key) {
        if (hasTask(key)) {
            return false;
        }
        this.taskQueue.add(key);
        return true;
    }

    private void consumeTask(String key) {
        log("consumeTask:" + key);
        this.taskQueue.remove(key);
    }

    public static AdsNetController getInstance() {
        if (mInstance == null) {
            synchronized (AdsNetController.class) {
                if (mInstance == null) {
                    mInstance = new AdsNetController();
                }
            }
        }
        return mInstance;
    }

    private boolean getIsMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private boolean getNetStatus() {
        boolean isConnect = NetStateManager.getInstance().isConnectByValidated(UserAppHelper.curApp());
        DauLog.LogDByTimerDebug("AdsNetControllerUtils isConnect:" + isConnect);
        return isConnect;
    }

    private boolean hasTask(String key) {
        return this.taskQueue.contains(key);
    }

    private int isUnderLineMemoryDevice() {
        // Threshold in GB from online config, 3 by default; a value of 0 turns the memory limit
        // off.
        int memory = ConvertUtils.ObjectToIntDef(OnlineConfigHelper.getOnlineConfigParams(MEMORY_LIMIT_NUM), 3);
        DauLog.LogD("AdsNetControllerUtils 在线参数获取： " + memory + " G  及以下设备无网不请求广告");
        if (!DevicesUtils.isUnderLineMemoryDevice(UserAppHelper.curApp(), memory) || memory == 0) {
            DauLog.LogD("AdsNetControllerUtils isUnderLineMemoryDevice false");
            this.isUnderMemory = 2;
            return 2;
        }
        DauLog.LogD("AdsNetControllerUtils isUnderLineMemoryDevice true ");
        this.isUnderMemory = 1;
        return 1;
    }

    final void log(String msg) {
        DauLog.LogDByTimerDebug(" AdsNetControllerUtils :" + msg);
    }

    final void timeDownTask(String key, TaskTimeDownCallback timeDownCallback) {
        log("timeDownTask:" + key + " queue:" + this.taskQueue);
        // Acts only if the key is still queued. If a later successful addTimeTask already consumed
        // the key, the pending retry does nothing, so the callback does not run twice.
        if (hasTask(key)) {
            consumeTask(key);
            addTimeTask(key, timeDownCallback);
        }
    }

    public synchronized void addTimeTask(String key, TaskTimeDownCallback timeDownCallback) {
        log("addTimeTask:" + key + " queue:" + this.taskQueue);
        // Checked again on every call, so retries see the current network state.
        boolean isStop = isStopRequestWithNoNet();
        int delaySeconds = ConvertUtils.ObjectToIntDef(OnlineConfigHelper.getOnlineConfigParams("net_controller_time"), 0);
        if (delaySeconds != 0) {
            NET_DELAY_TIME = delaySeconds * 1000;
        }
        log("addTimeTask isStop:" + isStop);
        // Not held: the key is removed in case it was queued, and the callback runs on the calling
        // thread; a null key skips the callback.
        if (!isStop) {
            consumeTask(key);
            if (key != null) {
                timeDownCallback.taskTimeDown();
            }
            log("addTimeTask -- consumeTask and callBack NET TURE");
        } else if (!addTask(key)) {
            log("addTimeTask -- already have task ");
        } else {
            // Check again after the delay whether the request may go out
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTimeDownTask(this, getIsMainThread(), key, timeDownCallback), NET_DELAY_TIME);
        }
    }

    public boolean isStopRequestWithNoNet() {
        // Holds only when offline and low on memory; the memory check runs only when offline.
        return !getNetStatus() && isUnderLineMemoryDevice() == 1;
    }
}
