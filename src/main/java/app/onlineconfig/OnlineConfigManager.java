/*
 * Fronts a backing config manager, OnlineConfigManager2, with a static and singleton API for
 * remote parameters, server time and event notifications. Most calls forward straight to
 * OnlineConfigManager2.instance(); this class keeps only the initialized flag and the singleton.
 * init(Context) must run first: it sets up the backing manager with a fresh Volley queue once,
 * then returns the singleton. Single-key lookups try the backing manager first and fall back to
 * the Firebase-backed manager, logging which source supplied the value.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fireconfig.FireConfigManager;

/**
 * 远程配置获取和存储的代理
 */

public class OnlineConfigManager {

    /**
     * Set by init(Context) only after the backing manager is set up, and never reset, so later
     * init calls return early.
     */
    private static boolean initialized = false;

    private static final Object lock = new Object();
    /**
     * Created lazily by instance(); volatile so the double-checked lock there publishes a fully
     * built object.
     */
    private static volatile OnlineConfigManager instance;

    private OnlineConfigManager() {

    }

    public static Map<String, String> getAllOnlineParams() {
        HashMap<String, String> configMap = OnlineConfigManager2.instance().getConfigMap();

        // The map string is built only when logging is on; newlines are escaped so the whole map
        // logs on one line.
        if (LogUtil.isShowLog()) {
            LogUtil.LogD("COM-OnlineParams","Get merged all online config params = " + configMap.toString().replace("\n", "\\n"));
        }
        return configMap;
    }

    /**
     * 按 新->Firebase 的优先级来获取对应的远程配置
     *
     * @param key 参数key
     * @return 参数值
     */
    public static String getConfigParams(String key) {
        String targetValue;
        String targetConfigChannel;

        // The backing manager's value wins whenever it is non-empty; e.g. if both sources hold key
        // "k", the backing value is returned and Firebase is never asked.
        targetValue = OnlineConfigManager2.getConfigParams(key);
        targetConfigChannel = "新";
        if (!TextUtils.isEmpty(targetValue)) {
            UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", targetConfigChannel, key, targetValue));
            return targetValue;
        }

        targetValue = FireConfigManager.getOnlineConfigParamsFireconfig(key);
        targetConfigChannel = "Firebase";
        if (!TextUtils.isEmpty(targetValue)) {
            UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", targetConfigChannel, key, targetValue));
            return targetValue;
        }
        UserAppHelper.LogD("COM-OnlineParams", String.format(Locale.ENGLISH, "未获取到配置参数 (%s)", key));
        // Reached when both sources are empty, so the caller gets whatever the Firebase lookup
        // returned, null or empty.
        return targetValue;
    }

    public static long getDynamicServerTime() {
        return OnlineConfigManager2.instance().getDynamicServerTime();
    }

    public static boolean getInitialized() {
        return initialized;
    }

    public static String getOnlineParamHashCode() {
        return OnlineConfigManager2.instance().getOnlineParamHashCode();
    }

    public static long getServerTime() {
        return OnlineConfigManager2.instance().getServerTime();
    }

    /**
     * Both arguments are ignored and it only returns the singleton, so it initializes nothing by
     * itself.
     */
    @Deprecated
    public static OnlineConfigManager init(Context context, RequestQueue requestQueue) {
        return instance();
    }

    public static OnlineConfigManager init(Context context) {
        // Returns the static field directly; it is non-null here because the first call went
        // through instance() below.
        if (initialized) {
            return instance;
        }

        // The backing manager is initialized before the flag is set; if this throws, initialized
        // stays false and the next call tries again.
        OnlineConfigManager2.init(context, Volley.newRequestQueue(context));
        initialized = true;

        // Calls the two-argument overload only to get the singleton created through instance().
        return init(context, null);
    }

    public static OnlineConfigManager instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    public String getExactServerTimeZone() {
        return OnlineConfigManager2.instance().getExactServerTime();
    }

    public boolean getHasFetchedNewConfigAtLaunch() {
        return OnlineConfigManager2.instance().getHasLoadedOnlineConfigAtLaunch();
    }

    @Deprecated
    public String getServerTimeZone() {
        // Fixed value regardless of server data; getExactServerTimeZone reads the backing manager
        // instead.
        return "+8";
    }

    public void notifyEventAll() {
        OnlineConfigManager2.instance().notifyEventAll();
    }

    public void notifyEventMatch(String match) {
        OnlineConfigManager2.instance().notifyEventMatch(match);
    }

    public void onGameFirstSceneLoad() {
        OnlineConfigManager2.instance().onGameFirstSceneLoad();
    }

    public boolean restartNewOnlineConfigImmediately() {
        return OnlineConfigManager2.instance().resetOnlineConfigRequestImmediately();
    }

    public boolean updateDeviceIdIfEmpty() {
        return OnlineConfigManager2.instance().updateDeviceIdIfEmpty();
    }

    public OnlineConfigManager updateOnlineConfig() {
        OnlineConfigManager2.instance().updateOnlineConfig();
        // Returns the static field rather than calling instance(); it is set, since the private
        // constructor is only reached through instance().
        return instance;
    }

    @Deprecated
    public OnlineConfigManager updateOnlineConfig(Context context, RequestQueue requestQueue,
                                                  Map<String, String> configKeys) {
        // The caller's map is copied into a HashMap<String, Object>, the type the backing manager
        // takes. A null configKeys throws here.
        HashMap<String, Object> configMapParms = new HashMap<>(configKeys);
        OnlineConfigManager2.instance().updateOnlineConfig(context, requestQueue, configMapParms);
        return instance();
    }
}
