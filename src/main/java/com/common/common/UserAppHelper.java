/*
 * Holds process-wide application state behind a lazily created singleton, and exposes many static
 * pass-throughs to the channel, device, preference, toast, version and global-parameter helpers.
 * init must be called with the Application before anything that relies on curApp, because curApp
 * only returns the stored field and stays null until then. init sets up the config store, logging,
 * the thread work manager, channel data, the recorder and request encryption, then registers a
 * Volley interceptor that forwards request events to NetworkStatistics. Instance fields track
 * launcher tasks, permission listeners, the main context and restore status, while static flags
 * record exit, main-activity start and loading completion. doAppExit shuts the process down in a
 * fixed order that ends in System.exit.
 */
package com.common.common;

import recorder.AppRecorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.onlineconfig.OnlineConfigManager;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.store.CMStore;
import com.common.common.utils.ActivityStackManager;
import com.common.common.utils.AppKeyUtils;
import com.common.common.utils.ChannelHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.DialogUtils;
import com.common.common.utils.FileProviderUtils;
import com.common.common.utils.GlobalParamsUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ProcessUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import statistic.NetworkStatistics;
import statistic.StatisticsAgent;

public class UserAppHelper {

    /**
     * Fully qualified class name of the most recently resumed activity, written by onResume; it
     * starts empty and nothing in this class clears it when that activity stops.
     */
    public static String lastResumedActivityName = "";
    /**
     * Static so it is shared by the whole process; doAppExit sets it true and onAppStart resets
     * it. While no Application is stored, isAppExited reports true whatever this flag holds.
     */
    protected static boolean appExited = false;
    /**
     * Process-wide flag that the first setMainAct call flips to true, so the start message is
     * logged once per process; nothing here resets it.
     */
    protected static boolean mainActStarted = false;
    private static boolean appLoadingComplete = false;
    public static String x;
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile UserAppHelper instance = null;
    private Application application = null;
    /**
     * Created lazily by setPermissionRequestListener; doPermissionCallback tolerates it staying
     * null until the first registration.
     */
    private List<PermissionRequestListener> permissionListeners = null;
    private boolean gameApp = true;
    private boolean initialized = false;
    protected Context mainAct = null;
    /**
     * Maps a launcher task name to its completion flag; any false value keeps checkAllTaskComplate
     * returning false until notifyComplateLauncherTask marks that task true.
     */
    private Map<String, Boolean> taskStatusMap = new HashMap<>();
    /**
     * Guards restoreAppInfo so saved parameters are restored at most once per instance.
     */
    protected boolean restored = false;
    protected boolean gameActivityActive = false;

    /**
     * Stores the Application that curApp and every preference-backed helper here read, then sets
     * up the subsystems in order. The work manager and the encryption step each read an online
     * config value at this moment. The interceptor is registered last, once the rest has been set
     * up.
     */
    public void init(Application app) {
        this.application = app;
        initCMStore(this.application);
        LogUtil.init(this.application);
        initWorkManager();
        AppKeyUtils.setDbtId(this.application, AppKeyUtils.getInstance().getUmengAppKey());
        ChannelHelper.instance().init(this.application);
        AppRecorder.startRecord(this.application);
        initApisixEncryption();
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            // Only requests whose bizId is whitelisted are intercepted while statistics are enabled
            @Override
            public boolean isRequestOnIntercept(String requestUrl, String bizid) {
                // With statistics disabled this returns false for every request.
                if (NetworkStatistics.getInstance().isStatisticEnabled()) {
                    List<String> strs = NetworkStatistics.getInstance().getBizIdWhiteList();
                    // Remote config requests have their URL logged, and a URL containing
                    // appUpgrade is excluded even when remotecfg is on the whitelist. Example:
                    // bizid remotecfg with a URL ending in appUpgrade returns false, while the
                    // same bizid with any other URL falls through to the whitelist check.
                    if (bizid != null && bizid.equals("remotecfg")) {
                        LogD("CONFIG URL = " + requestUrl);
                        if (requestUrl.contains("appUpgrade"))
                            return false;
                    }
                    // A null bizid is never intercepted; otherwise membership in the whitelist
                    // decides.
                    return (bizid != null && strs.contains(bizid));
                }
                return false;
            }
            @Override
            public void networkOnStart(String url, String bizId, String msg) {
                // TextUtils.isEmpty is true for both null and empty text, so each callback passes
                // an empty string rather than null to the statistics calls.
                if (TextUtils.isEmpty(msg)) msg = "";
                NetworkStatistics.getInstance().requestStart(url, msg, bizId);
            }
            @Override
            public void networkOnSuccess(String url, String bizId, int response_code, String msg) {
                if (TextUtils.isEmpty(msg)) msg = "";
                NetworkStatistics.getInstance().requestSuccess(url, msg, bizId, response_code);
            }
            @Override
            public void networkOnFail(String url, String bizId, String method, int errorCode, String msg) {
                if (TextUtils.isEmpty(msg)) msg = "";
                NetworkStatistics.getInstance().notifyRequestNormalFail(url, msg, bizId, method, errorCode);
            }
            @Override
            public void networkOnTimeoutFail(String url, String bizId, String method, int errorCode, String msg) {
                if (TextUtils.isEmpty(msg)) msg = "";
                NetworkStatistics.getInstance().notifyRequestTimeoutFail(url, msg, method, errorCode);
            }
            @Override
            public void networkOnCodeFail(String url, String bizId, String method, String postData, int response_code, String msg) {
                if (TextUtils.isEmpty(msg)) msg = "";
                NetworkStatistics.getInstance().notifyRequestCodeFail(url, msg, bizId, method, postData, response_code);
            }
            @Override
            public boolean isNetworkReachable() {
                // Reports the network as reachable on every call; no connectivity check is made.
                return true;
            }
        });
    }

    /**
     * Reads the thread-monitoring sampling rate from online config as a raw string and hands it to
     * ThreadWorkManager along with the debug flag. The callback sends monitor log lines to LogUtil
     * and uploads thread reports as cmwm_thread_info events.
     */
    private void initWorkManager() {
        String val = OnlineConfigManager.getConfigParams("cmwm_samplingrate");
        com.common.common.workmanager.ThreadWorkManager.init(isDebugVersion(), val, new threadmonitor.ThreadMonitorCallback() {
            @Override
            public void printLog(String TAG, String msg) {
                LogUtil.LogD(TAG, msg);
            }

            @Override
            public void upload(HashMap<String, Object> map) {
                StatisticsAgent.onNewEvent("cmwm_thread_info", map);
            }
        });
    }

    private void initApisixEncryption() {
        // 1 is passed as the default, so encryption stays on unless the online value converts to
        // some other number. Example: a value of 0 gives v = 0, and VolleySingleton is never given
        // the credentials.
        int v = ConvertUtils.ObjectToIntDef(config.helper.OnlineConfigHelper.getOnlineConfigParams("enable_apisix_encrypt"), 1);
        if (v == 1) {
            // The three credentials come from the ads constants and are passed to VolleySingleton
            // together.
            String appId = AdsConstantHelper.getAdsContantValueString("APISIX_APPID", "");
            String appKey = AdsConstantHelper.getAdsContantValueString("APISIX_KEY", "");
            String publicKey = AdsConstantHelper.getAdsContantValueString("APISIX_PUBLIC_KEY", "");
            VolleySingleton.initEncryptionData(appId, appKey, publicKey);
        }
    }

    /**
     * Gives CMStore a delegate whose debug flag follows AppConfig.debug and whose context is the
     * one captured here, not a later curApp() lookup.
     */
    private void initCMStore(final Context context) {
        CMStore.init(context, new com.common.common.store.StoreDelegate() {
            @Override
            public boolean isDebug() {
                return isDebugVersion();
            }

            @Override
            public void log(String TAG, String msg) {
                // Store log lines reach Logcat only in debug builds.
                if (isDebugVersion()) {
                    Log.i(TAG, msg);
                }
            }

            @Override
            public Context getAppContext() {
                return context;
            }
        });
    }

    /**
     * Restores saved global parameters into the current application. restored is never reset in
     * this class, so any later call does nothing.
     */
    public void restoreAppInfo() {
        if (!this.restored) {
            GlobalParamsUtils.getInstance().restoreGParamMap(curApp());
            this.restored = true;
            LogD("还原应用信息了");
        }
    }

    /**
     * Skips saving once doAppExit has set appExited, and also before init, because isAppExited is
     * true while curApp is null.
     */
    public void saveAppInfo() {
        if (!isAppExited()) {
            GlobalParamsUtils.getInstance().saveGParamMap(curApp());
            LogD("保存应用信息了");
        }
    }

    public void clearSaveAppInfo() {
        GlobalParamsUtils.getInstance().clearSaveGParamMap(curApp());
    }

    /**
     * Resets only the static exit flag, so saveAppInfo works again and isAppExited turns false
     * once an Application is stored.
     */
    public void onAppStart() {
        appExited = false;
    }

    /**
     * Goes through getInstance, so calling it creates the singleton if needed; it returns null
     * until init has run.
     */
    public static Application curApp() {
        return getInstance().application;
    }

    public static boolean isDebugVersion() {
        return AppConfig.debug;
    }

    public static boolean isAppExited() {
        // Before init there is no application, so the app is treated as exited.
        if (curApp() == null) {
            return true;
        }
        return appExited;
    }

    public boolean isRestored() {
        return this.restored;
    }

    public static void setAppType(AppType appType) {
        AppConfig.appType = appType;
    }

    public static String getAppType() {
        return AppConfig.appType.name;
    }

    /**
     * Kills each running process whose process name equals the package name exactly, so names with
     * a suffix after the package are not matched. PIDs are collected first and killed in a second
     * pass, pid 0 is skipped, and any exception is printed and swallowed. If the calling process
     * is in the list, killing it ends the loop there.
     */
    public static void onKillProcess(Context context) {
        if (context != null) {
            try {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> iter = null;
                // getRunningAppProcesses can return null, and then nothing is killed.
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    iter = appProcesses.iterator();
                }
                if (iter != null) {
                    List<Integer> pidList = new ArrayList<>();
                    String currentPkgName = context.getPackageName();
                    while (iter.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcess = iter.next();
                        if (appProcess.processName.equals(currentPkgName)) {
                            pidList.add(appProcess.pid);
                        }
                    }
                    for (int pid : pidList) {
                        if (pid != 0) {
                            LogUtil.LogD("COM-BaseActivity", "killProcess：" + pid);
                            Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public static void onAppError(String content) {
        // Sends the text with curApp(), which is null before init.
        report.ExceptionReporter.reportError(curApp(), content);
    }

    public boolean isGameApp() {
        return this.gameApp;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    public boolean isGameActivityActive() {
        return this.gameActivityActive;
    }

    public void setGameActivityActive(boolean gameActivityActive) {
        this.gameActivityActive = gameActivityActive;
    }

    /**
     * The check outside the lock keeps the usual path lock-free, and the second check inside the
     * lock stops two racing threads from both building an instance.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Callback that doPermissionCallback runs on each registered listener.
     */
    public interface PermissionRequestListener {
        void onPermissionRequestCallBack();
    }

    /**
     * Marks a task complete and adds it if it was never registered. A task already marked true is
     * left alone, so repeated notifications neither write nor log. For a task not run on every
     * launch, the flag is also stored under dbt_launcher_task_ plus the name, so
     * registerLauncherTask reads it back as complete on later launches.
     */
    public void notifyComplateLauncherTask(String taskName, boolean is_every_launcher) {
        if (!this.taskStatusMap.containsKey(taskName) || !this.taskStatusMap.get(taskName)) {
            this.taskStatusMap.put(taskName, true);
            if (!is_every_launcher) {
                SharedPreferencesUtil.getInstance().setBoolean(curApp(), "dbt_launcher_task_" + taskName, true);
            }
            LogD("COM-UserAppHelper", "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + is_every_launcher + ")");
        }
    }

    /**
     * Registers a task as pending or, for a once-only task, as whatever flag was stored before.
     * Example: registerLauncherTask("guide", false) after an earlier launch called
     * notifyComplateLauncherTask("guide", false) reads true, so the task counts as done. With
     * is_every_launcher true the stored flag is ignored and the task starts false each launch.
     * Registering again overwrites an earlier true entry.
     */
    public void registerLauncherTask(String taskName, boolean is_every_launcher) {
        boolean complete = false;
        if (!is_every_launcher) {
            complete = SharedPreferencesUtil.getInstance().getBoolean(curApp(), "dbt_launcher_task_" + taskName, false);
        }
        this.taskStatusMap.put(taskName, complete);
        LogD("COM-UserAppHelper", "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + is_every_launcher + ",是否完成:" + complete + ")");
    }

    /**
     * Returns true when no task is registered. Otherwise it returns false at the first entry whose
     * value is null or false and logs that name; HashMap order decides which pending task is
     * logged. Example: {a:true, b:false} returns false.
     */
    public boolean checkAllTaskComplate() {
        if (this.taskStatusMap.size() == 0) {
            LogD("COM-UserAppHelper", "没有注册启动任务");
            return true;
        }
        for (Map.Entry<String, Boolean> entry : this.taskStatusMap.entrySet()) {
            if (entry.getValue() == null || !entry.getValue()) {
                if (entry.getKey() != null) {
                    LogD("COM-UserAppHelper", "启动任务未完成(taskName:" + entry.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }

    public Context getMainAct() {
        return this.mainAct;
    }

    /**
     * Replaces the stored context on every call, but logs the start message only on the first call
     * in the process because mainActStarted is static.
     */
    public void setMainAct(Context mainAct) {
        if (!mainActStarted) {
            LogD("app started...");
            mainActStarted = true;
        }
        this.mainAct = mainAct;
    }

    public void onResume(Activity activity) {
        // A null activity is ignored, so the previous name is kept.
        if (activity != null) {
            lastResumedActivityName = activity.getClass().getName();
        }
    }

    /**
     * Appends the listener; a null listener only forces the list to be created. Adding the same
     * listener twice makes it run twice per callback.
     */
    public void setPermissionRequestListener(PermissionRequestListener listener) {
        if (this.permissionListeners == null) {
            this.permissionListeners = new ArrayList<>();
        }
        if (listener != null) {
            this.permissionListeners.add(listener);
        }
    }

    /**
     * Runs listeners in registration order and keeps them registered, so each later call notifies
     * them all again.
     */
    public void doPermissionCallback() {
        if (this.permissionListeners != null) {
            for (PermissionRequestListener listener : this.permissionListeners) {
                if (listener != null) {
                    listener.onPermissionRequestCallBack();
                }
            }
        }
    }

    @Deprecated
    public static void LogD(String tag, String msg) {
        LogUtil.LogD(tag, msg);
    }

    @Deprecated
    public static void LogD(String msg) {
        LogUtil.LogD("COM-UserAppHelper", msg);
    }

    @Deprecated
    public static void LogE(String tag, String msg) {
        LogUtil.LogE(tag, msg);
    }

    @Deprecated
    public static void LogE(String msg) {
        LogUtil.LogE("COM-UserAppHelper", msg);
    }

    @Deprecated
    public static void LogI(String tag, String msg) {
        LogUtil.LogI(tag, msg);
    }

    @Deprecated
    public static void LogI(String msg) {
        LogUtil.LogI("COM-UserAppHelper", msg);
    }

    /**
     * Maps a requested debug level to a stored result. Level 1 returns the COM-game-debug
     * preference as stored. Level 3 returns it only when it equals 1 and LogUtil shows logs, and
     * otherwise returns 0. Any other level returns 0 without reading the preference. Example: a
     * stored value of 2 gives 2 for level 1 and 0 for level 3.
     */
    public static int getAppDebugStatic(int debug) {
        int result = 0;
        if (debug == 1) {
            result = getSharePrefParamIntValue("COM-game-debug", 0);
        } else if (debug == 3) {
            result = getSharePrefParamIntValue("COM-game-debug", 0);
            if (result != 1 || !isShowLog()) {
                result = 0;
            }
        }
        LogUtil.LogD("COM-UserAppHelper", "getAppDebugStatic---debugLevel:" + debug + ",result:" + result);
        return result;
    }

    @Deprecated
    public static boolean isShowLog() {
        return LogUtil.isShowLog();
    }

    /**
     * Writes the raw value that getAppDebugStatic reads back; no range check is made.
     */
    public static void setAppDebugStatic(int debug) {
        LogUtil.LogD("COM-UserAppHelper", "setAppDebugStatic---debug:" + debug);
        setSharePrefParamIntValue("COM-game-debug", debug);
    }

    @Deprecated
    public static void setAppChannelIdStatic(int pChannelId) {
        ChannelHelper.instance().setAppChannelIdStatic(pChannelId);
    }

    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelHelper.instance().getAppChannelId();
    }

    @Deprecated
    public int getAppChannelId() {
        return ChannelHelper.instance().getAppChannelId();
    }

    @Deprecated
    public int getAdChannelId() {
        return ChannelHelper.instance().getAdChannelId();
    }

    @Deprecated
    public static String getAppChannel() {
        return ChannelHelper.instance().getAppChannel();
    }

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelHelper.instance().getAppChannel();
    }

    public static String getUmengAppKey() {
        return AppKeyUtils.getInstance().getUmengAppKey();
    }

    @Deprecated
    public static String getUmengChannel() {
        return ChannelHelper.instance().getUmengChannel();
    }

    @Deprecated
    public static String getAppVerType() {
        return DensityUtil.getAppVerType(curApp());
    }

    @Deprecated
    public static String getAndroidValue(String key) {
        return DensityUtil.getAndroidValue(key);
    }

    @Deprecated
    public static boolean isBackground() {
        return ActivityStackManager.getInstance(curApp()).isBackground();
    }

    @Deprecated
    public void registerAppForeBackground(OnAppForeBackListener listener) {
        ActivityStackManager.getInstance(curApp()).registerAppForeBackground(listener);
    }

    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getLocalMacAddress(context);
    }

    @Deprecated
    public static String getLocalIpAddress() {
        return DensityUtil.getLocalIpAddress();
    }

    @Deprecated
    public static void showToast(Context context, String msg, int time) {
        ToastUtils.getInstances().showToast(context, msg, time);
    }

    @Deprecated
    public static void showToast(Context context, String msg) {
        ToastUtils.getInstances().showToast(context, msg);
    }

    @Deprecated
    public static void showToastLong(Context context, String msg) {
        ToastUtils.getInstances().showToastLong(context, msg);
    }

    @Deprecated
    public static void showToastLong(String msg) {
        ToastUtils.getInstances().showToastLong(msg);
    }

    @Deprecated
    public static void showToast(String msg) {
        ToastUtils.getInstances().showToast(msg);
    }

    @Deprecated
    public static void showToastInThread(Context context, String msg, boolean isLong) {
        ToastUtils.getInstances().showToastInThread(context, msg, isLong);
    }

    @Deprecated
    public static void showToastEx(Context context, String msg, boolean isLong) {
        ToastUtils.getInstances().showToastEx(context, msg, isLong);
    }

    @Deprecated
    public static ExecutorService getThreadPool() {
        return com.common.common.workmanager.ThreadWorkManager.getCacheThreadPoolExecutor();
    }

    public static int getCertificationInfo() {
        // Returns -2 when no certification value has been stored.
        return getSharePrefParamIntValue("DBTCertificationInfo", -2);
    }

    public static void setCertificationInfo(int value) {
        setSharePrefParamIntValue("DBTCertificationInfo", value);
    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    @Deprecated
    public static boolean getSharePrefParamBooleanValue(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, defaultValue);
    }

    @Deprecated
    public static String getSharePrefParamValue(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(curApp(), key, defaultValue);
    }

    @Deprecated
    public static int getSharePrefParamIntValue(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(curApp(), key, defaultValue);
    }

    @Deprecated
    public static void setSharePrefParamValue(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(curApp(), key, value);
    }

    @Deprecated
    public static void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(curApp(), key, value);
    }

    @Deprecated
    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);
    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelHelper.instance().isForeignChannel();
    }

    /**
     * True only when the app channel contains a fixed lowercase substring and the HWAds ads
     * constant is true; the match is case-sensitive.
     */
    public static boolean isHWPPS() {
        if (ChannelHelper.instance().getAppChannel().contains("huawei")) {
            return AdsConstantHelper.getAdsContantValueBool("HWAds", false);
        }
        return false;
    }

    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    @Deprecated
    public static String getDBTUmengKey(Context context) {
        return AppKeyUtils.getDBTUmengKey(context);
    }

    @Deprecated
    public static String getAppsflyerId() {
        return AppKeyUtils.getAppsflyerId(curApp());
    }

    @Deprecated
    public static String getBuglyKey(Context context) {
        return AppKeyUtils.getBuglyKey(context);
    }

    @Deprecated
    public static void setBuglyKey(Context context, String key) {
        AppKeyUtils.setBuglyKey(context, key);
    }

    @Deprecated
    public static void setUmengKey(Context context, String key) {
        AppKeyUtils.setUmengKey(context, key);
    }

    @Deprecated
    public static String getGameId() {
        return DensityUtil.getGameId(curApp());
    }

    @Deprecated
    public static boolean isAllowShowInter() {
        return DensityUtil.isAllowShowInter();
    }

    @Deprecated
    public static void setAllowShowInter(boolean allowShowInter) {
        DensityUtil.setAllowShowInter(allowShowInter);
    }

    @Deprecated
    public static int getDesignMode(Context context) {
        return DensityUtil.getDesignMode(context);
    }

    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }

    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    @Deprecated
    public static List<Activity> getActivitiesList() {
        return ActivityStackManager.getInstance(curApp()).getActivitiesList();
    }

    @Deprecated
    public static Activity getTopAct() {
        return ActivityStackManager.getInstance(curApp()).getTopAct();
    }

    @Deprecated
    public static String getFileProviderAuthorities(Context context) {
        return FileProviderUtils.getFileProviderAuthorities(context);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FileProviderUtils.getFileUri(context, file);
    }

    @Deprecated
    public static long getCurrentInstallTime() {
        return InstallUtils.getInstance().getCurrentInstallTime(curApp());
    }

    @Deprecated
    public static long getFirstInstallTime() {
        return InstallUtils.getInstance().getFirstInstallTime(curApp());
    }

    @Deprecated
    public static String getVersionName(Context context) {
        return VersionUtils.getInstance().getVersionName(context);
    }

    @Deprecated
    public static String getVersionNameOrg(Context context) {
        return VersionUtils.getInstance().getVersionNameOrg(context);
    }

    @Deprecated
    public static int getVersionCode(Context context) {
        return VersionUtils.getInstance().getVersionCode(context);
    }

    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return DensityUtil.getAppRealPkgName(context);
    }

    @Deprecated
    public static String getAppPkgName(Context context) {
        return DensityUtil.getAppPkgName(context);
    }

    @Deprecated
    public void saveGParamMap() {
        GlobalParamsUtils.getInstance().saveGParamMap(curApp());
    }

    @Deprecated
    public void restoreGParamMap() {
        GlobalParamsUtils.getInstance().restoreGParamMap(curApp());
    }

    @Deprecated
    public void initGlobalParams() {
        GlobalParamsUtils.getInstance().initGlobalParams();
    }

    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    @Deprecated
    public static String getAppName(Context context) {
        return DensityUtil.getAppName(context);
    }

    @Deprecated
    public static String getAppSecret(Context context) {
        return DensityUtil.getAppSecret(context);
    }

    public static String getAppKey(Context context) {
        // The key lookup uses the app type name that setAppType stored in AppConfig.
        return DensityUtil.getAppKey(getAppType(), context);
    }

    @Deprecated
    public static boolean checkAppKey(Context context, String appId) {
        return DensityUtil.checkAppKey(context, appId);
    }

    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static String getDeviceId(boolean init) {
        return DevicesUtils.getDeviceId(init);
    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String param) {
        return GlobalParamsUtils.getInstance().getUrlParams(param);
    }

    @Deprecated
    public static String getGlobeIntent() {
        return GlobalParamsUtils.getInstance().getGlobeIntent();
    }

    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        GlobalParamsUtils.getInstance().setGlobeIntent(intent);
    }

    @Deprecated
    public static void setGlobeIntent(String params) {
        GlobalParamsUtils.getInstance().setGlobeIntent(params);
    }

    /**
     * One-way flag: nothing in this class sets it back to false.
     */
    public static void setAppLoadingComplate() {
        appLoadingComplete = true;
    }

    public static boolean getAppLoadingComplate() {
        return appLoadingComplete;
    }

    @Deprecated
    public static String getProcessName(Context cxt, int pid) {
        return DensityUtil.getProcessName(cxt, pid);
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }

    @Deprecated
    public boolean doOpenApp(String pkgName) {
        return DensityUtil.doOpenApp(curApp(), pkgName);
    }

    @Deprecated
    public static void showMessage(Context context, String title, String msg) {
        DialogUtils.getInstance().showMessage(context, title, msg);
    }

    @Deprecated
    public static void showMessage2(Context context, String title, String msg, String button, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        DialogUtils.getInstance().showMessage2(context, title, msg, button, confirm, cancel);
    }

    /**
     * The body is empty, so calling it does nothing.
     */
    @Deprecated
    public void findPassword(Context context) {
    }

    @Deprecated
    public static boolean checkInstallPkg(Context context, String pkgName) {
        return InstallUtils.getInstance().checkInstallPkg(context, pkgName);
    }

    @Deprecated
    public static int installApk(Context context, File file) {
        return InstallUtils.getInstance().installApk(context, file);
    }

    @Deprecated
    public static String getPhoneNo() {
        return "";
    }

    @Deprecated
    public static String getInstallInfo() {
        return "";
    }

    @Deprecated
    public void setGParamValue(String key, Object value) {
        GlobalParamsUtils.getInstance().setGParamValue(key, value);
    }

    @Deprecated
    public String getGParamValue(String key) {
        return GlobalParamsUtils.getInstance().getGParamValue(key);
    }

    @Deprecated
    public void removeGParam(String key) {
        GlobalParamsUtils.getInstance().removeGParam(key);
    }

    @Deprecated
    public Object getGParamObject(String key) {
        return GlobalParamsUtils.getInstance().getGParamObject(key);
    }

    @Deprecated
    public Map<String, Object> getGParamMap() {
        return GlobalParamsUtils.getInstance().getGParamMap();
    }

    @Deprecated
    public void clearSaveGParamMap() {
        GlobalParamsUtils.getInstance().clearSaveGParamMap(curApp());
    }

    @Deprecated
    public int getLastGoBackDu() {
        return ActivityStackManager.getInstance(curApp()).getLastGoBackDu();
    }

    @Deprecated
    public void openApp(String pkgName) {
        DensityUtil.doOpenApp(curApp(), pkgName);
    }

    @Deprecated
    public static boolean isFirstStartVer(Context context) {
        return DensityUtil.isFirstStartVer(context);
    }

    @Deprecated
    public static void setLastVer(Context context) {
        VersionUtils.getInstance().setLastVer(context);
    }

    /**
     * Clears the saved parameters first, then logs the close events, asks ProcessUtils to kill
     * processes, sets the exit flag, kills processes matching the package name and finally calls
     * System.exit. Because appExited is set before the kills, any saveAppInfo call during teardown
     * is skipped. Every step passes curApp(), which init must already have set.
     */
    public void doAppExit() {
        LogD("app exit..");
        getInstance().clearSaveAppInfo();
        StatisticsAgent.onEvent("app", "app_close");
        StatisticsAgent.onNewEvent("app_close");
        ProcessUtils.onKillProcess(curApp());
        appExited = true;
        onKillProcess(curApp());
        System.exit(0);
    }

    public static void killProcess() {
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    @Deprecated
    public static void setDebugMode(boolean isDebugMode) {
        StatisticsAgent.setDebugMode(isDebugMode);
    }
}
