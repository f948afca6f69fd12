/*
 * Runs once per process and starts activity tracking only in the main process.
 */
package com.common.common;

import android.app.Application;

import com.common.common.utils.ActivityStackManager;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ProcessUtils;

/**
 * Sets up what each process of the app needs: the main process tracks its activities.
 */
public class AppProcessHelper {
    private static final AppProcessHelper instance = new AppProcessHelper();

    public static AppProcessHelper getInstance() {
        return instance;
    }

    public void init(Application app) {
        if (ProcessUtils.isMainProcess(app)) {
            // Called only for its side effect: building the manager registers the lifecycle
            // callbacks.
            ActivityStackManager.getInstance(app);
            LogUtil.LogD("COM-AppProcessHelper", "main process: activity tracking started");
        } else {
            // Other processes only log their name; nothing is registered for them here.
            LogUtil.LogD("COM-AppProcessHelper", "sub process: " + ProcessUtils.getProcessName(app));
        }
    }
}
