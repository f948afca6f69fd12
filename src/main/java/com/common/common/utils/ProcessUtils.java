/*
 * Reports which process the code runs in and ends the app's secondary processes. getProcessName
 * reads Application.getProcessName, so its context argument is never used. isMainProcess compares
 * that name with the package name, which the main process carries unless the manifest renames it.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * Kills the app's other processes (those named "package:suffix").
     */
    public static void onKillProcess(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        // The colon stops a package whose name merely starts with this one's from matching.
        String prefix = context.getPackageName() + ":";
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The calling process is skipped even when its name matches, so the call never kills
            // itself.
            if (info.processName != null && info.processName.startsWith(prefix) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }
}
