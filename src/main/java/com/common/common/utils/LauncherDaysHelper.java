package com.common.common.utils;

import android.content.Context;

/**
 * The number of different days on which the app was started, as AppRecorder records them.
 */
public class LauncherDaysHelper {
    private static final LauncherDaysHelper instance = new LauncherDaysHelper();

    public static LauncherDaysHelper getInstance() {
        return instance;
    }

    public int getLauncherDays(Context context) {
        return context.getSharedPreferences("app_recorder", Context.MODE_PRIVATE)
                .getStringSet("launch_days", java.util.Collections.<String>emptySet()).size();
    }
}
