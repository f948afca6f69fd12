package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.common.common.AdsConstantHelper;
import com.common.common.AppType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * App facts and small app-wide switches.
 */
public class DensityUtil {
    private static boolean allowShowInter = true;
    private static boolean showGDPRSuccess = false;

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getAppRealPkgName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * The app's key for its type: SDK apps use their stored dbt id, the others the packaged key.
     */
    public static String getAppKey(String appType, Context context) {
        if (AppType.SDK.equals(appType)) {
            return AppKeyUtils.getDbtId(context);
        }
        return AppKeyUtils.getDBTUmengKey(context);
    }

    public static boolean checkAppKey(Context context, String appKey) {
        return !TextUtils.isEmpty(appKey) && appKey.equals(AppKeyUtils.getDBTUmengKey(context));
    }

    public static String getAppSecret(Context context) {
        return AdsConstantHelper.getAdsContantValueString("APP_SECRET", "");
    }

    public static String getAppVerType(Context context) {
        return AdsConstantHelper.getAdsContantValueString("APP_VER_TYPE", "");
    }

    public static String getGameId(Context context) {
        return AdsConstantHelper.getAdsContantValueString("GAME_ID", "");
    }

    /**
     * The package of the store app of the app's channel (the packaged CHANNEL_APP), "" for none.
     */
    public static String getChannelApp() {
        return AdsConstantHelper.getAdsContantValueString("CHANNEL_APP", "");
    }

    /**
     * Whole days from one time (ms) to another.
     */
    public static long getIntervalDay(long from, long to) {
        return (to - from) / (24L * 60 * 60 * 1000);
    }

    public static String getAndroidValue(String key) {
        return AdsConstantHelper.getAdsContantValueString(key, "");
    }

    /**
     * The first IPv4 address of this device that is not the loopback, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True until the current version has been stored as the last one started.
     */
    public static boolean isFirstStartVer(Context context) {
        String last = SharedPreferencesUtil.getInstance().getString(context, VersionUtils.LAST_VERSION_KEY, "");
        return !last.equals(VersionUtils.getInstance().getVersionName(context));
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean getShowGDPRSuccess() {
        return showGDPRSuccess;
    }

    public static void setShowGDPRSuccess(boolean success) {
        showGDPRSuccess = success;
    }

    /**
     * 1 when the app is laid out in landscape, 0 in portrait.
     */
    public static int getDesignMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Starts the named app's launcher activity; false when it is not installed.
     */
    public static boolean doOpenApp(Context context, String targetPkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPkg);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
