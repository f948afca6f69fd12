/*
 * Acts as the Android Application class that drives startup in phases and holds process-wide app
 * state. attachBaseContext installs MultiDex and starts startup tracking. onCreate records this
 * instance in UserAppEnv, sets the debug flag and app keys, starts the helper and crash monitor,
 * then checks that the installed package is complete; if it is not, onCreate stops there, and if
 * it is, it continues through native library setup, process, WebView and window fixes, and the
 * launch phase of LaunchTaskExecutor. Later hooks (onAppStart, onAppResume, onAppInGame) run
 * further phases, each guarded by a static flag. Static state shared across instances includes the
 * cached build app key and the userProps map, which is synced with the "USER_INFO" key-value
 * store. Most other members are deprecated pass-throughs to utility singletons.
 */
package com.common.common;

import startup.LaunchTaskExecutor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.common.UserAppEnv;
import com.common.common.act.v2.template.TemplateAct;
import com.common.common.interior.R;
import com.common.common.store.CMStore;
import com.common.common.store.KeyValueStore;
import com.common.common.utils.ActivityStackManager;
import com.common.common.utils.ChannelHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.CrashMonitorHelper;
import com.common.common.utils.CryptUtils;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.DialogUtils;
import com.common.common.utils.FileProviderUtils;
import com.common.common.utils.GlobalParamsUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ProcessUtils;
import com.common.common.utils.AppKeyUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StartupTracker;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.VersionUtils;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class UserApp extends Application {
    public static String APP_LAUNCH = "app_launch";
    /**
     * Set to true by onAppStart, onAppResume and onAppInGame respectively. This class never resets
     * any of these three flags, so each guarded phase runs at most once per process.
     */
    protected static boolean appStarted = false;         //app启动
    protected static boolean gameStarted = false;         //游戏启动
    protected static boolean activityResumed = false;   //activity resume
    /**
     * isDebugVersion returns the negation of this flag. Nothing in this class assigns it, so a
     * change only reaches AppConfig.debug if it is made before onCreate reads isDebugVersion.
     */
    protected static boolean release = true;            //是否为发布版本
    public static final String TAG = "COM-UserApp";


    /**
     * Stays null until getAppKey parses the build asset successfully. getAppKey treats an empty
     * string the same as null, so an empty value forces a fresh read.
     */
    private static String cachedAppKey = null;          //app原始key
    /**
     * One map shared by every instance. Keys are upper-case because initDefUserProps seeds them
     * that way, and updateUserInfo only overwrites keys that already exist in upper-case form.
     * getUserProps hands out this same map, not a copy.
     */
    protected static Map<String, Object> userProps = new HashMap<String, Object>();
    /**
     * Only assigned through setAppParams, which stores the reference as given; this class does not
     * read it.
     */
    protected static SharedPreferences appPreferences;   //app参数
    /**
     * Instance field returned by isGameApp; starts as true.
     */
    protected boolean gameApp = true;          //是否是游戏

    public static String getDataVersion() {
        return "1";
    }

    /**
     * Returns whatever UserAppEnv's jniCall gives for selector "0" and the given context, cast to
     * UserApp. If that object is not a UserApp, this throws ClassCastException. The no-argument
     * overload passes a null context.
     */
    public static UserApp curApp(Context context) {

        return (UserApp) UserAppEnv.getAppEnv().jniCall("0", context);
    }

    public static UserApp curApp() {
        return curApp(null);
    }

    /**
     * Returns the cached key when it is non-empty. Otherwise it reads the "PrjBuild" asset,
     * decrypts it with a fixed key, parses the result as JSON and caches the "build_appkey" field.
     * Any failure (missing asset, decryption error, bad JSON or missing field) is caught and
     * printed, and the method then returns the cached value, which stays null. The method is not
     * synchronized, so two first callers can both read the asset.
     */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(cachedAppKey)) {
            return cachedAppKey;
        } else {
            // Resources come from UserAppHelper.curApp(), so that helper must already return an
            // application before the first uncached call.
            try (InputStreamReader is = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
                 BufferedReader reader = new BufferedReader(is)) {
                StringBuilder stringBuilder = new StringBuilder();
                String strLine;
                // readLine strips line terminators, so the lines are joined without separators.
                // For example, an asset holding "ab" and "cd" on two lines yields "abcd" before
                // decryption.
                while ((strLine = reader.readLine()) != null) {
                    stringBuilder.append(strLine);
                }

                String buildInfo = stringBuilder.toString();

                buildInfo = CryptUtils.decrypt(buildInfo, "PRJBUILD_KEY_16B", null);
                JSONObject jsonObject = new JSONObject(buildInfo);
                // getString throws JSONException when the field is absent. The catch below handles
                // it, leaving cachedAppKey unchanged.
                cachedAppKey = jsonObject.getString("build_appkey");

                LogUtil.LogE("GAMEAPPTEST", cachedAppKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cachedAppKey;
        }
    }

    /**
     * Synchronized on this instance so that concurrent onAppStart calls cannot run the launch
     * phase in parallel. It points UserAppEnv at this instance again and reruns
     * LaunchTaskExecutor's launch phase. onAppStart calls it when UserAppHelper reports that the
     * app had exited.
     */
    public synchronized void initApp() {
        Log.d(UserApp.TAG, "app init...");
        UserAppEnv.appContext = this;

        LaunchTaskExecutor.executeLaunch();
        LogUtil.LogD(TAG, "app init end");
    }

    /**
     * 配置初始用户信息
     */
    public static void initDefUserProps() {
        // Clearing first drops keys left over from an earlier user. The three upper-case entries
        // then become the only keys that updateUserInfo can overwrite until restoreUserInfo adds
        // more.
        userProps.clear();
        userProps.put("USERID", 0);
        userProps.put("USERNAME", "guest");
        userProps.put("REALNAME", "游客");
    }

    public static void initServerURL(Context context) {
        UserAppHelper.isDebugVersion();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "app create");

        // Assigned before any of the initialization below runs; initApp assigns it again on
        // re-entry.
        UserAppEnv.appContext = this;

        // release starts as true, so AppConfig.debug is false unless something sets release to
        // false before this line.
        AppConfig.debug = isDebugVersion();
        // The stored id is taken from the key AppKeyUtils currently reports, before UserAppHelper
        // is initialized.
        AppKeyUtils.setDbtId(this, AppKeyUtils.getInstance().getUmengAppKey());
        UserAppHelper.getInstance().init(this);
        // Runs before the package check, so crash monitoring is started in the main process even
        // when onCreate returns early because of an incomplete package.
        initBugly(this);

        //检测是否为完整包
        if (!checkPackageComplete()) {
            return;
        }

        //初始化静态库
        UserAppEnv.initStaticLibrary(this);

        // Runs after the native library setup above, because the order of these steps is fixed by
        // onCreate.
        AppProcessHelper.getInstance().init(this);

        //处理WebView目录
        compat.WebViewDirHelper.handleWebViewDir(this);

        //修复bad token问题
        compat.BadTokenHelper.fixBadToken();

        //打印渠道信息
        logChannelInfo();

        // The launch phase runs here only when the package check passed; initApp is the other path
        // that triggers it.
        LaunchTaskExecutor.executeLaunch();
    }

    /**
     * 主进程中初始化环境并打印渠道信息
     */
    private void logChannelInfo() {
        // Returns early in secondary processes, so the jniCall with selector "1" and the channel
        // log happen only in the main process.
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }

        UserAppEnv.getAppEnv().jniCall("1", "1");
        LogUtil.LogD(TAG, "渠道：" + ChannelHelper.instance().getAppChannel() + ",游戏渠道ID:" + ChannelHelper.instance().getAppChannelId() + ",广告渠道ID:" + ChannelHelper.instance().getAdChannelId());
    }

    /**
     * When UserAppHelper reports that the app had exited, this first reinitializes through
     * initApp. The appStarted block then runs once per process and sets the helper's debug mode
     * from isDebugVersion. UserAppHelper.onAppStart is forwarded on every call, including repeats.
     */
    public void onAppStart() {
        if (UserAppHelper.isAppExited()) {
            initApp();
        }
        if (!appStarted) {
            LogUtil.LogD(TAG, "app on start...");
            appStarted = true;
            UserAppHelper.setDebugMode(UserAppHelper.isDebugVersion());
            LogUtil.LogD(TAG, "app started...");
        }
        UserAppHelper.getInstance().onAppStart();
    }

    /**
     * Only the first call runs LaunchTaskExecutor's resume phase; later calls do nothing, because
     * activityResumed is never cleared.
     */
    public void onAppResume() {
        if (!activityResumed) {
            activityResumed = true;
            LogUtil.LogD(TAG, "app on start activity resume start...");

            LaunchTaskExecutor.executeResume();

            LogUtil.LogD(TAG, "app on start activity resume end...");
        }
    }

    /**
     * Logs on every call, but the game phase of LaunchTaskExecutor runs only on the first call,
     * after gameStarted has been set.
     */
    public void onAppInGame() {
        LogUtil.LogD(TAG, "app on game...");
        if (!gameStarted) {
            //游戏启动
            gameStarted = true;
            LogUtil.LogD(TAG, "game start...");

            LaunchTaskExecutor.executeGame();
            LogUtil.LogD(TAG, "game end...");
        }
    }

    /**
     * 用户同意GDPR后的初始化入口，由子类实现
     */
    public void initLimitationAfterGDPR() {

    }


    /**
     * @deprecated
     */
    @Deprecated
    public static String getGlobeIntent() {
        // This and the following deprecated members forward directly to utility singletons and add
        // no logic of their own unless a comment says otherwise.
        return GlobalParamsUtils.getInstance().getGlobeIntent();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setGlobeIntent(String globeIntent) {
        GlobalParamsUtils.getInstance().setGlobeIntent(globeIntent);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        GlobalParamsUtils.getInstance().setGlobeIntent(intent);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static Map<String, Object> getUrlParams(String url) {
        return GlobalParamsUtils.getInstance().getUrlParams(url);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void initGlobalParams() {
        GlobalParamsUtils.getInstance().initGlobalParams();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void clearSaveGParamMap() {
        // Passes curApp(), the instance obtained through UserAppEnv, rather than this; the same
        // applies to saveGParamMap and restoreGParamMap.
        GlobalParamsUtils.getInstance().
                clearSaveGParamMap(UserApp.curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void saveGParamMap() {
        GlobalParamsUtils.getInstance().
                saveGParamMap(UserApp.curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void restoreGParamMap() {
        GlobalParamsUtils.getInstance().
                restoreGParamMap(UserApp.curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Map<String, Object> getGParamMap() {
        return GlobalParamsUtils.getInstance().getGParamMap();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getGParamValue(String paramName) {
        return GlobalParamsUtils.getInstance().
                getGParamValue(paramName);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setGParamValue(String paramName, Object paramValue) {
        GlobalParamsUtils.getInstance().
                setGParamValue(paramName, paramValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Object getGParamObject(String paramName) {
        return GlobalParamsUtils.getInstance().
                getGParamObject(paramName);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void removeGParam(String paramName) {
        GlobalParamsUtils.getInstance().
                removeGParam(paramName);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToast(Context context, String txt) {
        ToastUtils.getInstances().showToast(context, txt);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToast(String txt) {
        ToastUtils.getInstances().showToast(txt);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToastLong(String txt) {
        ToastUtils.getInstances().showToastLong(txt);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToast(Context context, String txt, int duration) {
        ToastUtils.getInstances().showToast(context, txt, duration);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToastLong(Context context, String txt) {
        ToastUtils.getInstances().showToastLong(context, txt);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToastInThread(Context context, String txt, boolean isLong) {
        ToastUtils.getInstances().showToastInThread(context, txt, isLong);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showToastEx(Context context, String msg, boolean waitComplate) {
        ToastUtils.getInstances().showToastEx(context, msg, waitComplate);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setAppChannelIdStatic(int appChannelId) {
        ChannelHelper.instance().setAppChannelIdStatic(appChannelId);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static int getAppChannelIdStatic() {
        // Reads the value through getAppChannelId, the same getter the instance method uses, which
        // is the counterpart of setAppChannelIdStatic.
        return ChannelHelper.instance().getAppChannelId();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean checkAppKey(Context context, String appKey) {
        return DensityUtil.checkAppKey(context, appKey);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppSecret(Context context) {
        return DensityUtil.getAppSecret(context);
    }

    /**
     * Not deprecated, unlike the overload without a context further down, which calls a different
     * DevicesUtils method.
     */
    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getLocalMacAddress(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getAdChannelId() {
        return ChannelHelper.instance().getAdChannelId();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getAppChannel() {
        return ChannelHelper.instance().getAppChannel();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelHelper.instance().getAppChannel();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getAppChannelId() {
        return ChannelHelper.instance().getAppChannelId();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getLocalIpAddress() {
        return DensityUtil.getLocalIpAddress();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void saveAppInfo() {
        UserAppHelper.getInstance().saveAppInfo();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void notifyComplateLauncherTask(String taskName, boolean bRegister) {
        UserAppHelper.getInstance().notifyComplateLauncherTask(taskName, bRegister);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void restoreAppInfo() {
        UserAppHelper.getInstance().restoreAppInfo();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean checkAllTaskComplate() {
        return UserAppHelper.getInstance().checkAllTaskComplate();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void registerLauncherTask(String taskName, boolean justOnce) {
        UserAppHelper.getInstance().registerLauncherTask(taskName, justOnce);
    }


    /**
     * @deprecated
     */
    @Deprecated
    public boolean isGameApp() {
        return gameApp;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static long getCurrentInstallTime() {
        // Both install-time getters resolve the context through curApp(), so they depend on
        // UserAppEnv already returning the application.
        return InstallUtils.getInstance().getCurrentInstallTime(curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static long getFirstInstallTime() {
        return InstallUtils.getInstance().getFirstInstallTime(curApp());
    }


    /**
     * @deprecated
     */
    @Deprecated
    public static boolean checkInstallPkg(Context context, String packageName) {
        return InstallUtils.getInstance().checkInstallPkg(context, packageName);
    }


    /**
     * @deprecated
     */
    @Deprecated
    public static void setAppType(AppType type) {
        UserAppHelper.setAppType(type);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppType() {
        return UserAppHelper.getAppType();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getUmengChannel() {
        return ChannelHelper.instance().getUmengChannel();
    }

    /**
     * <strong>获取应用名称</strong>
     *
     * @param context 应用上下文
     * @return 应用名称
     * @deprecated
     */
    @Deprecated
    public static String getAppName(Context context) {
        return DensityUtil.getAppName(context);
    }

    /**
     * <strong>获取应用程序版本 Code</strong>
     *
     * @param context 应用上下文
     * @deprecated
     */
    @Deprecated
    public static int getVersionCode(Context context) {
        return VersionUtils.getInstance().getVersionCode(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getVersionNameOrg(Context context) {
        return VersionUtils.getInstance().getVersionNameOrg(context);
    }

    /**
     * <strong>获取应用程序版本 Name</strong>
     *
     * @param context 应用上下文，为空时使用当前应用
     * @deprecated
     */
    @Deprecated
    public static String getVersionName(Context context) {
        // A null context is replaced with curApp() before VersionUtils is asked, so callers
        // outside an Activity may pass null.
        if (context == null) {
            context = UserApp.curApp();
        }

        return VersionUtils.getInstance().getVersionName(context);
    }


    /**
     * <strong>获取应用程序包名</strong>
     *
     * @param context 应用上下文，为空时使用当前应用
     * @return 应用程序包名
     */
    public static String getAppPkgName(Context context) {
        // Same null fallback as getVersionName, then delegates to DensityUtil; getAppRealPkgName
        // below has no such fallback.
        if (context == null) {
            context = UserApp.curApp();
        }

        return DensityUtil.getAppPkgName(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return DensityUtil.getAppRealPkgName(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FileProviderUtils.getFileUri(context, file);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getDBTFileProviderAuthorities(Context context) {
        return FileProviderUtils.getFileProviderAuthorities(context);
    }

    public String getUmengAppKey() {
        return AppKeyUtils.getInstance().getUmengAppKey();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setUmengKey(Context context, String key) {
        AppKeyUtils.setUmengKey(context, key);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getDBTUmengKey(Context context) {
        return AppKeyUtils.getDBTUmengKey(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setBuglyKey(Context context, String key) {
        AppKeyUtils.setBuglyKey(context, key);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getBuglyKey(Context context) {
        return AppKeyUtils.getBuglyKey(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppsflyerId() {
        return AppKeyUtils.getAppsflyerId(UserApp.curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppVerType() {
        return DensityUtil.getAppVerType(UserApp.curApp());
    }

    /**
     * Looks up the generated BuildConfig class under the app's package name by reflection and
     * reads its static DEBUG field; the argument to get is ignored for a static field. Any failure
     * returns false, for example when no class by that name exists because the package name
     * differs from the package BuildConfig was generated in. Unlike isDebugVersion, the result
     * does not depend on the release flag.
     */
    public static boolean isDevVersion() {
        Class buildConfig;
        try {
            Log.d(TAG, "2");
            buildConfig = Class.forName(UserAppHelper.getAppPkgName(UserApp.curApp()) + ".BuildConfig");
            Object DEBUG = buildConfig.getField("DEBUG").get(buildConfig);
            Log.d(TAG, "1:" + DEBUG);
            return (Boolean) DEBUG;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads only the static release flag, so the result depends on who has changed release by the
     * time this is called.
     */
    public static boolean isDebugVersion() {
        return !release;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static List<Activity> getActivitiesList() {
        return UserAppHelper.getActivitiesList();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static Activity getTopAct() {
        return UserAppHelper.getTopAct();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setLastVer(Context context) {
        VersionUtils.getInstance().setLastVer(context);

    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isFirstStartVer(Context context) {

        return DensityUtil.isFirstStartVer(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static int installApk(Context context, File file) {
        return InstallUtils.getInstance().installApk(context, file);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getGameId() {
        return DensityUtil.getGameId(UserApp.curApp());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void registerAppForeBackground(OnAppForeBackListener listener) {
        ActivityStackManager.
                getInstance(UserApp.curApp()).
                registerAppForeBackground(listener);
    }

    /**
     * Starts clazz, optionally finishes the caller, then sets the transition. context is cast to
     * Activity for finish and overridePendingTransition, so a non-Activity context throws
     * ClassCastException after the new activity has already been started. The default transition
     * slides the old screen out to the left and the new one in from the right.
     */
    public static void startActivity(Context context, Class<?> clazz, boolean isFinish, Bundle bundle) {
        //封装一个intent对象
        Intent intent = new Intent(context, clazz);
        //把bundle包装到intent里面
        if (bundle != null)
            intent.putExtras(bundle);
        //启动activity
        safeStartActivity(context, intent);
        if (isFinish) {
            ((Activity) context).finish();
        }
        int out = R.anim.common_out_to_left;
        int in = R.anim.common_in_from_right;
        // The match is a case-insensitive test on the simple name only, so any class named GameAct
        // in any package gets this treatment. For example, for GameAct, in becomes 0 (no enter
        // animation) and out becomes common_alpha_out.
        if (clazz.getSimpleName().equalsIgnoreCase("GameAct")) {
            out = R.anim.common_alpha_out;
            in = 0;
        }
        ((Activity) context).overridePendingTransition(in, out);//启动动画
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void startActivityForResult(Context context, Class<?> clazz, boolean isFinish, Bundle bundle) {
        //封装一个intent对象
        final Intent intent = new Intent(context, clazz);
        //把bundle包装到intent里面
        if (bundle != null)
            intent.putExtras(bundle);
        //启动activity
        safeStartActivityForResult((Activity) context, intent, 0);
        // The request code is always 0 and no transition is overridden, unlike startActivity. The
        // cast to Activity means a plain Context fails with ClassCastException.
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void startActivityNoAnima(Context context, Class<?> clazz, boolean isFinish, Bundle bundle) {
        //封装一个intent对象
        final Intent intent = new Intent(context, clazz);
        //把bundle包装到intent里面
        if (bundle != null)
            intent.putExtras(bundle);
        //启动activity
        safeStartActivity(context, intent);
        // overridePendingTransition(0, 0) below removes both the enter and exit animations.
        if (isFinish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * The cast selects the Context overload, so this call does not resolve back to itself.
     */
    public static void startActivity(TemplateAct activity, Class<?> clazz, boolean isFinish, Bundle bundle) {
        startActivity((Context) activity, clazz, isFinish, bundle);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void startActivityNoAnima(TemplateAct activity, Class<?> clazz, boolean isFinish, Bundle bundle) {
        // Same cast trick as the TemplateAct startActivity overload, routing to the Context
        // version of startActivityNoAnima.
        startActivityNoAnima((Context) activity, clazz, isFinish, bundle);
    }

    public static void startActivityAlphaOut(Context context, Class<?> clazz, boolean isFinish, Bundle bundle) {
        //封装一个intent对象
        final Intent intent = new Intent(context, clazz);
        //把bundle包装到intent里面
        if (bundle != null)
            intent.putExtras(bundle);
        //启动activity
        safeStartActivity(context, intent);
        // Only an exit fade is applied, with no enter animation; it is set after the optional
        // finish, as in startActivity.
        if (isFinish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0, R.anim.common_alpha_out);//启动动画
    }

    /**
     * 记录调用后启动activity，intent为空时不启动
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it is emitted even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 记录调用后启动activity，intent为空时不启动
     */
    public static void safeStartActivity(Context context, Intent intent) {
        // As in safeStartActivityForResult, the log precedes the null check; a null intent returns
        // without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void findPassword(Context activity) {
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getChannelLocal() {
        return ChannelHelper.instance().getChannelLocal();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getChannelFlag() {
        return ChannelHelper.instance().getChannelFlag();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setAllowShowInter(boolean allowShowInterBySetting) {
        DensityUtil.setAllowShowInter(allowShowInterBySetting);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isAllowShowInter() {
        return DensityUtil.isAllowShowInter();
    }

    /**
     * This getter and setShowGDPRSuccess keep the flag in DensityUtil, not on this instance.
     */
    public boolean getShowGDPRSuccess() {
        return DensityUtil.getShowGDPRSuccess();
    }

    public void setShowGDPRSuccess(boolean showGDPRSuccess) {
        DensityUtil.setShowGDPRSuccess(showGDPRSuccess);
    }


    /**
     * @deprecated
     */
    @Deprecated
    public ExecutorService getThreadPool() {
        return UserAppHelper.getThreadPool();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getDeviceId(boolean isMock) {
        return DevicesUtils.getDeviceId(isMock);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    /**
     * 判断设备是否为平板
     *
     * @deprecated
     */
    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getAndroidValueStatic(String key) {
        // Routes through the instance returned by curApp(), so an override of getAndroidValue in a
        // subclass takes effect here.
        return curApp().getAndroidValue(key);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getAndroidValue(String key) {
        return DensityUtil.getAndroidValue(key);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }


    /**
     * @deprecated
     */
    @Deprecated
    public static int getDesignMode(Context context) {
        return DensityUtil.getDesignMode(context);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void setSharePrefParamValue(Context context, String paramName, String paramValue) {
        SharedPreferencesUtil.getInstance()
                .setString(context, paramName, paramValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getSharePrefParamValue(Context context, String paramName, String defaultValue) {
        return SharedPreferencesUtil.getInstance()
                .getString(context, paramName, defaultValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getSharePrefParamValue(String paramName, String defaultValue) {
        return SharedPreferencesUtil.getInstance()
                .getString(UserApp.curApp(), paramName, defaultValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setSharePrefParamValue(String paramName, String paramValue) {
        SharedPreferencesUtil.getInstance()
                .setString(UserApp.curApp(), paramName, paramValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean getSharePrefParamBooleanValue(String paramName, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance()
                .getBoolean(UserApp.curApp(), paramName, defaultValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setSharePrefParamBooleanValue(String paramName, boolean paramValue) {
        SharedPreferencesUtil.getInstance()
                .setBoolean(UserApp.curApp(), paramName, paramValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getSharePrefParamIntValue(String paramName, int defaultValue) {
        return SharedPreferencesUtil.getInstance()
                .getInt(UserApp.curApp(), paramName, defaultValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setSharePrefParamIntValue(String paramName, int paramValue) {
        SharedPreferencesUtil.getInstance()
                .setInt(UserApp.curApp(), paramName, paramValue);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getPhoneNo() {
        // Returns an empty string without querying anything; getInstallInfo below does the same.
        return "";
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getInstallInfo() {
        return "";
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String getProcessName(Context context, int pid) {
        return DensityUtil.getProcessName(context, pid);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getLastGoBackDu() {
        return ActivityStackManager.getInstance(UserApp.curApp()).getLastGoBackDu();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean isRestored() {
        return UserAppHelper.getInstance().isRestored();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public boolean doOpenApp(String targetPkg) {
        return DensityUtil.doOpenApp(UserApp.curApp(), targetPkg);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void openApp(String targetPkg) {
        // Same call as doOpenApp, but the result is discarded.
        DensityUtil.doOpenApp(UserApp.curApp(), targetPkg);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelHelper.instance().isForeignChannel();
    }

    public static void setAppParams(SharedPreferences preferences) {
        appPreferences = preferences;
    }


    /**
     * Returns true when no required split is missing. Otherwise it logs, posts a caught exception
     * to the reporter, and blocks the calling thread for one second (the main thread when called
     * from onCreate). It then calls disableAppIfMissingRequiredSplits and returns false. An
     * exception thrown during the sleep is printed and the method carries on.
     */
    private boolean checkPackageComplete() {
        LogUtil.PublicLogD(TAG, "package check start");

        if (startup.SplitsChecker.isMissingRequiredSplits(this)) {
            LogUtil.PublicLogD(TAG, "package check is not complete");
            report.ExceptionReporter.postCatchedException(new Throwable("package is not complete!"));
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //启动完整包下载设置页
            startup.SplitsChecker.disableAppIfMissingRequiredSplits(this);

            LogUtil.PublicLogD(TAG, "package check start PlayCoreMissingSplitsActivity end");
            return false;
        }
        LogUtil.PublicLogD(TAG, "package check complete success");
        return true;
    }

    /**
     * 结束App
     */
    public void doAppExit() {
        UserAppHelper.getInstance().doAppExit();
    }

    /**
     * 结束Act和App
     */
    public void exitApp() {
        // The finish tracker is marked before anything is closed. When a main activity exists,
        // only that activity is finished, and the cast assumes it is an Activity. Otherwise the
        // exit runs through the instance returned by curApp().
        lifecycle.FinishTracker.instance().inFinish();
        if (UserAppHelper.getInstance().getMainAct() != null) {
            ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        } else {
            UserApp.curApp().doAppExit();
        }
    }

    /**
     * Returns the helper's main context, which may be null when no main activity is registered, as
     * exitApp checks.
     */
    public Context getMainAct() {
        return UserAppHelper.getInstance().getMainAct();
    }

    /**
     * 完成App
     * 应用结束
     */
    public void finishApp() {
        // doAppExit runs first so the helper can wind down before System.exit(0) terminates the
        // process.
        doAppExit();
        System.exit(0);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogD(String tag, String str) {
        LogUtil.LogD(tag, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogE(String tag, String str) {
        LogUtil.LogE(tag, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogI(String tag, String str) {
        LogUtil.LogI(tag, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogD(String str) {
        LogUtil.LogD(TAG, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogE(String str) {
        LogUtil.LogE(TAG, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void LogI(String str) {
        LogUtil.LogI(TAG, str);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static boolean isShowLog() {
        return LogUtil.isShowLog();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showMessage2(Context context, String title, String filePath, String text, DialogInterface.OnClickListener okLogic, DialogInterface.OnClickListener cancelLogic) {
        DialogUtils.getInstance().showMessage2(context, title, filePath, text, okLogic, cancelLogic);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void showMessage(Context context, String title, String filePath) {
        DialogUtils.getInstance().showMessage(context, title, filePath);
    }

    /**
     * <strong>结束当前进程</strong>
     */
    public static void killProcess() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 此方法用来判断当前app是否处于后台
     */

    public static boolean isBackground() {
        // Foreground state is tracked by ActivityStackManager for the instance returned by
        // curApp().
        return ActivityStackManager.getInstance(curApp()).isBackground();
    }

    /**
     * 根据广播接收者的intentFilter的Action和类名判断广播接收者是否存在
     *
     * @param context
     * @param clsName    类名
     * @param intentName 广播接收者的Action
     * @return true存在，false不存在
     */
    public static Boolean isReceiverEnable(Context context, String clsName, String intentName) {
        // A null context falls back to curApp(). The method asks PackageManager for receivers of
        // an intent with the given action and no data, then compares each receiver's fully
        // qualified class name exactly; TextUtils.equals tolerates nulls. An empty result list
        // returns false. For example, clsName "com.example.BootReceiver" matches only a receiver
        // declared with that exact name.
        if (context == null) {
            context = curApp();
        }
        //通过包管理器，检索所有的广播接收者
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(intentName, null), 0);
        for (ResolveInfo receiver : receivers) {
            //比较广播接收者的类名
            if (receiver.activityInfo != null && TextUtils.equals(receiver.activityInfo.name, clsName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有广播接收者接收boot_complete
     *
     * @param context
     * @param clsName com.example.application.AppBootReceiver;    （广播接收者名称）
     * @return true存在，false不存在
     */
    public static Boolean canReceiverBootStart(Context context, String clsName) {
        // Uses the system boot-completed action, so the result says whether the named class is
        // registered to receive boot broadcasts.
        return isReceiverEnable(context, clsName, "android.intent.action.BOOT_COMPLETED");
    }

    @Override
    protected void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext");
        // super must run first so the base context exists before MultiDex.install loads secondary
        // dex files. This hook runs before onCreate, so startup tracking begins as early as the
        // app allows.
        super.attachBaseContext(base);
        MultiDex.install(this);

        StartupTracker.startTrack();
    }

    private void initBugly(Context context) {
        // Crash monitoring is set up only in the main process; secondary processes skip it.
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }
        LogUtil.LogD(TAG, "bugly init !");
        CrashMonitorHelper.initBuglyStatic(context);
    }

    @Override
    public void onLowMemory() {
        LogUtil.LogD(TAG, "mem low");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        LogUtil.LogD(TAG, "app term");
        // Android documents onTerminate as called only in emulated process environments, so the
        // doAppExit here is not a reliable shutdown path on devices.
        doAppExit();
        super.onTerminate();
    }

    public void restoreUserInfo() {
        // Every stored value is read back as a string, so a numeric USERID of 0 returns as "0".
        // The values are gathered into a separate map and merged with putAll, so existing keys
        // missing from the store keep their current values.
        KeyValueStore kv = CMStore.getStore("USER_INFO");
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : kv.allKeys()) {
            map.put(key, kv.getString(key, ""));
        }

        userProps.putAll(map);
    }

    /**
     * Each property is written through ConvertUtils.ObjectToString, with null stored as "". Keys
     * already in the store but absent from userProps are not removed.
     */
    public void saveUserInfo() {
        KeyValueStore kv = CMStore.getStore("USER_INFO");

        for (String key : userProps.keySet()) {
            String result = ConvertUtils.ObjectToString(userProps.get(key));
            if (result == null) {
                result = "";
            }
            kv.putString(key, result);
        }
    }

    /**
     * A null or empty map is ignored. Each incoming key is upper-cased and applied only if that
     * upper-case key already exists; new keys are dropped. For example, after initDefUserProps,
     * {"username":"bob","age":3} sets USERNAME to "bob" and ignores age. If two incoming keys
     * upper-case to the same name, HashMap iteration order decides which value wins.
     */
    public void updateUserInfo(Map<String, Object> _userProps) {
        if (_userProps == null || _userProps.isEmpty()) {
            return;
        }

        for (String key : _userProps.keySet()) {
            if (userProps.containsKey(key.toUpperCase())) {
                userProps.put(key.toUpperCase(), _userProps.get(key));
            }
        }
    }

    /**
     * Returns the live static map, so a caller's changes affect every reader and saveUserInfo.
     */
    public Map<String, Object> getUserProps() {
        return userProps;
    }

    /**
     * 初始化在隐私政策同意后的通用SDK
     */
    public boolean initAfterPrivacy() {
        // Does nothing here and reports true; subclasses can override it to do their post-consent
        // setup.
        return true;
    }

}
