/*
 * Fetches key-value remote configuration from a server on a background schedule, keeps it in
 * shared preferences and private files, and answers lookups from an in-memory map. init stores the
 * request queue and context and loads the saved result hash; updateOnlineConfig builds the request
 * parameter map and starts a single-thread executor that runs SyncTask every 5 s. Each run sends
 * the encrypted parameters, waits up to 10 s for the reply and hands it to parseSyncResponse,
 * which records server time and zone, the abValueMap callback data, and either reuses the cached
 * config or stores the new one after any OSS files are downloaded. A successful run reschedules
 * the next sync 30 minutes later, and ten failed runs in a row do the same after reporting
 * failure. Lookups through getConfigParams parse the cache on first use and trigger a one-time
 * callback report for each matching abValueMap event, while the load result goes to GameCallback
 * at once or waits for onGameFirstSceneLoad.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ThreadPriorityEnum;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AdsConstantHelper;
import com.common.common.AppConfigHelper;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetLogic;
import com.common.common.utils.AppKeyUtils;
import com.common.common.utils.ChannelHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.ThreadWorkManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import app.game.callback.GameCallback;
import statistic.NetworkStatistics;
import statistic.StatisticsAgent;

class OnlineConfigManager2 {
    /**
     * Executor currently running SyncTask; startPeriodicSync replaces it on every start, and
     * resetOnlineConfigRequestImmediately restarts from it.
     */
    ScheduledExecutorService scheduler;
    /**
     * Preference tag and key under which the last accepted paramValueMap JSON is stored;
     * getConfigParams and getConfigMap reparse it when the in-memory map has not been built yet.
     */
    public static String prefsName = "onlineSp2";
    public static String cacheKey = "onlineJson2";
    /**
     * elapsedRealtime reading taken when serverTime was saved; paired with serverTime it lets
     * getDynamicServerTime advance the server clock. Null means not yet loaded from preferences.
     */
    public Long serverTimeElapsed;
    /**
     * Volatile so the double-checked locking in instance() publishes a fully built object.
     */
    private static volatile OnlineConfigManager2 instance;
    /**
     * Preference key holding the resultHashCode the server sent with the last fresh config.
     */
    private static String requestHashKey = "REQUEST_HASH_KEY";
    private static final Object lock = new Object();

    private Context context;
    /**
     * Server timestamp from the last response; null until loaded lazily, 0 when unknown or reset.
     */
    private Long serverTime;
    private RequestQueue requestQueue;
    /**
     * The same map object is handed to SyncTask, so later edits by saveHashCode and
     * updateDeviceIdIfEmpty go out with the next scheduled request.
     */
    private Map<String, Object> requestParams;
    /**
     * 这里存储配置参数，key-value结构
     */
    private ConcurrentHashMap<String, String> configParams;
    /**
     * 这里存储abValueMap下发的回调上报数据及其重试次数
     */
    private ConcurrentHashMap<String, String> pendingCallbacks;
    /**
     * Names of the current abValueMap events without the retry counters; copy-on-write so
     * notifyEventAll can iterate while onCallbackResult removes entries.
     */
    private List<String> eventNames = new CopyOnWriteArrayList<>();
    /**
     * UUID of the latest config request, sent as relation_id with each OSS download event of the
     * same run.
     */
    private String requestUuid = "";
    /**
     * Server time zone string; null until read from preferences, empty when none was ever saved.
     */
    private String serverTimeZone;
    /**
     * Hash sent as cache_code so the server can answer resultCache "same" instead of resending the
     * whole config.
     */
    private String cacheHashCode;
    /**
     * Load state waiting for the first game scene: -1 none, 0 failed, 1 fresh config, 2 cache
     * reused.
     */
    private int pendingLoadState = -1;
    boolean gameInitialized = false;
    /**
     * Set by parseSyncResponse and read by SyncTask.run straight after, on the same thread, to
     * choose load state 2 over 1.
     */
    private boolean cacheHit = false;
    private volatile boolean loadedAtLaunch = false;
    /**
     * True only while a SyncTask run is in progress; resetOnlineConfigRequestImmediately refuses
     * to restart while it is set.
     */
    boolean syncRunning = false;

    /**
     * Private so instance() is the only way to create the object.
     */
    private OnlineConfigManager2() {}

    /**
     * Each call creates a new single-thread executor; with fixed delay, the next run starts period
     * ms after the previous one ends, so runs of one executor never overlap. The executor is
     * passed into SyncTask so the task can replace it, and restartScheduler shuts the previous one
     * down first.
     */
    private void startPeriodicSync(Context ctx, RequestQueue queue, Map<String, Object> params,
                                    long initialDelay, long period) {
        ScheduledExecutorService ses = ThreadWorkManager.newSingleExecutor("cmwm-OnlineConfigNewThreadPool");
        ses.scheduleWithFixedDelay(new SyncTask(ses, ctx, queue, params), initialDelay, period, TimeUnit.MILLISECONDS);
        scheduler = ses;
    }

    /**
     * An empty appKey, channel or version falls back to the app's own value. Any exception inside,
     * including one from a helper, becomes a RuntimeException, so updateOnlineConfig fails instead
     * of syncing with partial parameters.
     */
    private Map<String, Object> buildParams(Context ctx, String appKey, String channel, String version) {
        try {
            String appId = UserAppHelper.getUmengAppKey();
            String defaultChannel = UserAppHelper.getAppChannelStatic();
            String defaultVersion = UserAppHelper.getVersionName(ctx);
            String cId = TextUtils.isEmpty(appKey) ? appId : appKey;
            String cChannel = TextUtils.isEmpty(channel) ? defaultChannel : channel;
            String cVersion = TextUtils.isEmpty(version) ? defaultVersion : version;
            // For the SDK app type _dbt_id comes from AppKeyUtils.getDbtId; otherwise it is the
            // same id chosen for cId.
            String adzAppId = AppType.SDK.equals(UserAppHelper.getAppType()) ? AppKeyUtils.getDbtId(UserAppHelper.curApp()) : cId;
            TimeZone beijingZone = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat chnTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long timeInstalledMill = UserAppHelper.getFirstInstallTime();
            // The install time is always formatted in the fixed UTC+8 zone as "yyyy-MM-dd
            // HH:mm:ss", whatever the device zone is.
            chnTimeFormat.setTimeZone(beijingZone);
            String strTimeInstalled = chnTimeFormat.format(new Date(timeInstalledMill));
            boolean isTest = AppConfigHelper.getAppDebugStatic() != 0;

            Map<String, Object> p = new HashMap<>();
            p.put("_pkg", UserAppHelper.getAppPkgName(ctx));
            String manufacturer = Build.MANUFACTURER;
            // Build fields can be null; "UNKNOWN" keeps every device key present in the request.
            if (manufacturer != null) {
                p.put("_manufacturer", manufacturer);
            } else {
                p.put("_manufacturer", "UNKNOWN");
            }
            String brand = Build.BRAND;
            if (brand != null) {
                p.put("_brand", brand);
            } else {
                p.put("_brand", "UNKNOWN");
            }
            p.put("zone", UserAppHelper.getOsTimeZone(ctx));
            p.put("_ad_id", AppConfigHelper.getAdzConfigAppId());
            String buildModel = Build.MODEL;
            if (buildModel != null) {
                p.put("_dev_model", buildModel);
            } else {
                p.put("_dev_model", "UNKNOWN");
            }
            p.put("_inst_time", strTimeInstalled);
            p.put("_inst_ver", AppConfigHelper.getInstallVersion(ctx));
            p.put("_ori_chnl", UserAppHelper.getUmengChannel());
            p.put("_os_version", Build.VERSION.SDK_INT);
            p.put("_chnl_flag", ChannelHelper.instance().getCachedCHNL_FLAG());
            p.put("_chnl2_flag", ChannelHelper.instance().getAppChannel2());
            p.put("_chnl_country", ChannelHelper.instance().getCachedCHNL_COUNTRY());
            p.put("_chnl_azb", ChannelHelper.instance().getCachedCHNL_AZB());
            p.put("_chnl_ab", ChannelHelper.instance().getCachedCHNL_AB());
            p.put("_dbt_id", adzAppId);
            p.put("_dev_id", UserAppHelper.getDeviceId(false));
            p.put("_chnl", cChannel);
            p.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(ctx));
            p.put("_app_version", cVersion);
            // True while the launcher day count is below 2, so on the first two counted days.
            p.put("is_new", getIsFirstReport());
            p.put("_region", DevicesUtils.getOsCountryCode(ctx));
            p.put("client_callback", true);
            // cache_code is sent only once a server hash exists, from loadCachedHash or an earlier
            // fresh response.
            if (getOnlineParamHashCode() != null) {
                p.put("cache_code", getOnlineParamHashCode());
            }
            // is_test is sent only for a nonzero debug setting; otherwise the key is absent, not
            // false.
            if (isTest) {
                p.put("is_test", true);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                p.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(AppKeyUtils.getCompanyName())) {
                p.put("_company_name", AppKeyUtils.getCompanyName());
            }
            p.put("api_ver", 1.2);
            //在app中设置的用户属性
            try {
                // User properties are copied last, so one with the same name as a built-in key
                // replaces the built-in value.
                Map<String, Object> userProperty = StatisticsAgent.getUserDefinedProperties();
                if (userProperty == null) {
                    LogUtil.LogE("COM-NewOnlineParams", "注意，用户设置的用户属性获取不到");
                } else {
                    LogUtil.LogI("COM-NewOnlineParams", "用户设置的用户属性为 = " + userProperty.toString());
                    for (String key : userProperty.keySet()) {
                        p.put(key, userProperty.get(key));
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return p;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    /**
     * Serializes the parameters with Gson, puts the encrypted JSON in ENCODE_DATA and the MD5 of
     * the plain JSON in sign, and posts to the obtain endpoint. The RequestFuture is both listener
     * and error listener, so get() blocks the scheduler thread: a timeout throws TimeoutException
     * and a network error ExecutionException, both of which SyncTask.run treats as retries.
     */
    private String fetchRemoteConfig(Context ctx, RequestQueue queue, Map<String, Object> params) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        String jsonString = new Gson().toJson(params);
        UserAppHelper.LogD("COM-NewOnlineParams", "请求参数为 == " + jsonString);
        String encryptedData = EncryptUtil.EasyEncrypt(jsonString);
        String sign = EncryptUtil.getMD5String(jsonString);
        String fmt = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s",
                encryptedData, sign, "1.1");
        String strUrl = getFullUrl("/DbtRemoteConfig/getParameter/obtain") + fmt;
        StringRequest req = new StringRequest(Request.Method.POST, strUrl, future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        };
        // Recorded before queueing so OSS download events later in this run can refer to this
        // request.
        requestUuid = req.getRequestUUID();
        req.setTag("OnlineConfigNewThread");
        req.setShouldCache(false);
        // 5 s socket timeout with no retries; the 10 s wait below therefore covers one attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
        queue.add(req);
        String plaintext = com.common.common.utils.AesUtil.decrypt(
                future.get(10000, TimeUnit.MILLISECONDS),
                "AES_KEY_16_CHARS",
                "0000000000000000");
        UserAppHelper.LogD("COM-NewOnlineParams", "json解密成功：" + plaintext);
        return plaintext;
    }

    /**
     * Clears memory and preferences together so getDynamicServerTime keeps returning 0 until
     * saveServerTime runs again.
     */
    private void resetServerTime() {
        serverTime = 0L;
        serverTimeElapsed = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_ServerTimeKey", serverTime);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_DynamicServerTimeKey", serverTimeElapsed);
    }

    /**
     * shutdown stops further runs but lets a running task finish, which is why a task can restart
     * its own executor.
     */
    private void shutdownScheduler(ScheduledExecutorService ses) {
        if (ses != null) {
            ses.shutdown();
        }
    }

    /** 上报打点，同步动作失败时触发 */
    private void reportLoadFailed() {
        // Sent only when the isReportDBTOnlineConfigSyncResult ads constant is true.
        if (!isReport()) {
            return;
        }
        LogUtil.LogD("COM-NewOnlineParams_gameCallback", "在线参数拉取失败，上报打点DBTOnlineConfig2");
        HashMap<String, Object> evtMap = new HashMap<>();
        evtMap.put("result", "failed");
        StatisticsAgent.onNewEvent("DBTOnlineConfig2", evtMap, new int[]{1});
    }

    /**
     * Loads the elapsed base from preferences on first use; a missing value gives 0.
     */
    private long getElapsedBase() {
        if (serverTimeElapsed == null) {
            serverTimeElapsed = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(),
                    "DBT_DynamicServerTimeKey", 0L);
        }
        return serverTimeElapsed;
    }

    /** 上报打点，同步动作开始时触发 */
    private void reportSyncStarted() {
        if (!isReport()) {
            return;
        }
        HashMap<String, Object> evtMap = new HashMap<>();
        evtMap.put("name", "start");
        StatisticsAgent.onNewEvent("DBTOnlineConfig2", evtMap, new int[]{1});
    }

    /**
     * Rebuilds configParams from JSON: primitives become their string form and objects or arrays
     * their JSON text, so {"a":5,"b":{"x":1},"c":null} gives a="5", b="{\"x\":1}", c="null". A
     * parse failure or non-object input leaves the map empty. Empty or "{}" input leaves the map
     * as it is, and the OSS overlay below still runs.
     */
    private void parseConfig(String json) {
        if (instance.configParams == null) {
            instance.configParams = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
            try {
                JsonObject configObject = (JsonObject) new JsonParser().parse(json);
                // Cleared only after the parse succeeds, so keys missing from the new config do
                // not linger.
                instance().configParams.clear();
                for (String key : configObject.keySet()) {
                    String value = "";
                    JsonElement valueElement = configObject.get(key);
                    if (valueElement != null && valueElement.isJsonPrimitive()) {
                        value = valueElement.getAsString();
                    } else if (valueElement != null) {
                        value = valueElement.toString();
                    }
                    if (value != null && key != null) {
                        instance().configParams.put(key, value);
                    }
                }
                //处理事件上报配置
                StatisticsAgent.getInstance().parseEventFilter(configObject.get("nds_event_filter"));
            } catch (Exception e) {
                instance().configParams.clear();
            }
        }
        //处理OSS配置文件下载到本地的情况
        if (fileExists(UserAppHelper.curApp(), "RCFOSSConfigMapper")) {
            String ossContent = readFile(UserAppHelper.curApp(), "RCFOSSConfigMapper");
            try {
                if (!TextUtils.isEmpty(ossContent)) {
                    LogUtil.LogD("COM-NewOnlineParams", "OSS配置文件内容 = "+ossContent);
                }
                JsonObject configObject = (JsonObject) new JsonParser().parse(ossContent);
                for (String key : configObject.keySet()) {
                    // The value is the MD5 file name written by parseOssConfig, not the config
                    // value itself.
                    String value = configObject.get(key).getAsString();
                    String fileContent = readFile(UserAppHelper.curApp(),value);
                    LogUtil.LogD("COM-NewOnlineParams", "OSS配置文件内容 key:"+key + " value:"+fileContent);
                    instance().configParams.put(key, fileContent);
                    if ("nds_event_filter".equals(key)) {
                        StatisticsAgent.getInstance().parseEventFilter(new JsonPrimitive(fileContent));
                    }
                }
            } catch (Exception e) {
                LogUtil.LogD("COM-NewOnlineParams", "解析OSS配置文件出现异常");
            }
        }
    }

    private String baseUrl = "https://remotecfg.example:8608";
    /**
     * handleError resets baseUrl to this default after a failed request, and the empty check
     * restores it if it was ever blanked.
     */
    private String getFullUrl(String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://remotecfg.example:8608";
        }
        UserAppHelper.LogD("COM-NewOnlineParams", "getFullUrl  curBaseUrl:" + baseUrl);
        return baseUrl + path;
    }

    /**
     * Reads the server time from preferences once and caches it; 0 means none has been saved.
     */
    private long loadServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(),
                    "DBT_ServerTimeKey", 0L);
        }
        return serverTime;
    }

    /**
     * Builds the map from the cached JSON on first call; a missing key or any exception gives "".
     * Every call, found or not, goes on to notifyEventMatch, so reading a key named in abValueMap
     * sends that event's callback the first time.
     */
    public static String getConfigParams(String key) {
        String retValue = "";
        try {
            if (instance().configParams == null) {
                String jsonString = SharedPreferencesUtil.getInstance().getStringWithTag(prefsName, cacheKey, "");
                instance().parseConfig(jsonString);
            }
            if (instance().configParams.containsKey(key)) {
                retValue = instance().configParams.get(key);
            }
        } catch (Exception e) {
        }
        OnlineConfigManager2.instance().notifyEventMatch(key);
        return retValue;
    }

    /**
     * Returns "0000" only when code is "0000" and the config was applied, otherwise "-1". Server
     * time, zone and abValueMap are stored before the code is checked, so an error response still
     * updates them. A missing code or paramValueMap throws inside and also gives "-1".
     */
    private String parseSyncResponse(Context ctx, String plaintext) {
        String successCode = "0000";
        String errorCode = "-1";
        try {
            JsonObject configJson = new JsonParser().parse(plaintext).getAsJsonObject();
            JsonElement codeAll = configJson.get("code");
            JsonElement unixTimeStamp = configJson.get("unixTimeStamp");
            if (unixTimeStamp != null) {
                saveServerTime(unixTimeStamp.getAsLong());
            }
            JsonElement ele = configJson.get("zoneTime");
            if (ele != null) {
                saveServerTimeZone(ele.getAsString());
            }
            JsonElement abJson = configJson.get("abValueMap");
            if (abJson != null) {
                LogUtil.LogD("COM-NewOnlineParams", "解析到abValueMap");
                JsonObject abObj = abJson.getAsJsonObject();
                if (abObj != null) {
                    // A new abValueMap replaces the whole callback map, retry counters included,
                    // so retries still waiting for an old event find no counter and stop.
                    pendingCallbacks = new ConcurrentHashMap<>();
                    eventNames.clear();
                    Set<String> abKeys = abObj.keySet();
                    for (String e : abKeys) {
                        eventNames.add(e);
                        pendingCallbacks.put(e, abObj.get(e).getAsString());
                    }
                    LogUtil.LogD("COM-NewOnlineParams", pendingCallbacks.toString());
                }
            }
            if (!codeAll.isJsonPrimitive() || !successCode.equals(codeAll.getAsJsonPrimitive().getAsString())) {
                return errorCode;
            }
            JsonObject jsonObjectParam = (JsonObject) configJson.get("paramValueMap");
            cacheHit = false;
            // resultCache "same" means the sent cache_code still matches: the stored JSON is
            // reloaded, stamped with the current app version as _cur_req_ver, saved and parsed
            // again, and the hash stays the same. A failure here is only logged and the sync still
            // counts as a success.
            if (jsonObjectParam.has("resultCache") && "same".equals(jsonObjectParam.get("resultCache").getAsString())) {
                cacheHit = true;
                String localParamStr = SharedPreferencesUtil.getInstance().getStringWithTag(prefsName, cacheKey, "");
                try {
                    JsonObject localParamObj = (JsonObject) new JsonParser().parse(localParamStr);
                    localParamObj.addProperty("_cur_req_ver", VersionUtils.getInstance().getVersionName(ctx));
                    localParamStr = localParamObj.toString();
                    saveCachedParams(cacheKey, localParamStr);
                    parseConfig(localParamStr);
                    LogUtil.LogD("COM-NewOnlineParams", "请求缓存生效中，缓存参数配置 = " + localParamStr);
                } catch (Exception e) {
                    LogUtil.LogD("COM-NewOnlineParams", "请求缓存生效中，本地配置合并版本号失败");
                }
                LogUtil.LogD("COM-NewOnlineParams", "请求缓存生效中，忽略下发的参数配置");
            } else {
                // The version stamp goes in before the JSON is saved, so the cached copy records
                // which app version requested it.
                jsonObjectParam.addProperty("_cur_req_ver", VersionUtils.getInstance().getVersionName(ctx));
                //在线参数走OSS 下载文件
                if (!parseOssConfig(ctx, configJson)) {
                    LogUtil.LogD("COM-NewOnlineParams", "请求OSS过程出现异常，本次请求不生效。");
                    return errorCode;
                }
                String paramJson = jsonObjectParam.toString();
                // The hash is saved before the config, and saveHashCode also updates requestParams
                // so the next request sends it.
                if (configJson.has("resultHashCode")) {
                    String newHashCode = configJson.get("resultHashCode").getAsString();
                    saveHashCode(newHashCode);
                    LogUtil.LogD("COM-NewOnlineParams", "保存下发的参数配置，hash = " + newHashCode);
                }
                saveCachedParams(cacheKey, paramJson);
                parseConfig(paramJson);
                LogUtil.LogD("COM-NewOnlineParams", "请求缓存不生效，保存下发的参数配置");
            }
        } catch (Exception e) {
            UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，返回数据解析异常:" + e);
            return errorCode;
        }
        return successCode;
    }

    /** 上报打点，同步成功时触发 */
    private void reportSuccess(int retryCount) {
        if (!isReport()) {
            return;
        }
        LogUtil.LogD("COM-NewOnlineParams_gameCallback", "在线参数拉取成功，上报打点DBTOnlineConfig2");
        HashMap<String, Object> evtMap = new HashMap<>();
        evtMap.put("result", "success");
        evtMap.put("count", retryCount);
        StatisticsAgent.onNewEvent("DBTOnlineConfig2", evtMap, new int[]{1});
    }

    /**
     * Uses a new default Volley queue for this manager.
     */
    public static OnlineConfigManager2 init(Context context) {
        return init(context, Volley.newRequestQueue(context));
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static OnlineConfigManager2 instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 保存请求获取到的参数配置，分上报请求参数后服务器返回参数和缓存参数两种
     *
     * @param cacheKey   缓存key
     * @param cacheValue 缓存值
     */
    private void saveCachedParams(String cacheKey, String cacheValue) {
        SharedPreferencesUtil.getInstance().setStringWithTag(prefsName, cacheKey, cacheValue);
    }

    /**
     * State codes are 0 failed, 1 fresh config, 2 cache reused. Before the first scene only the
     * latest state is kept, so a failure followed by a success is delivered as the success.
     */
    private void notifyLoadState(int stateCode) {
        if (gameInitialized) {
            LogUtil.LogD("COM-NewOnlineParams_gameCallback", "游戏已初始化，直接上报事件，code = " + stateCode);
            GameCallback.getInstance().onlineParamLoadStateCallBack(stateCode);
        } else {
            LogUtil.LogD("COM-NewOnlineParams_gameCallback", "游戏还未初始化，添加事件，code = " + stateCode);
            pendingLoadState = stateCode;
        }
    }

    /**
     * Pairs the server timestamp with elapsedRealtime at receipt so getDynamicServerTime can
     * advance it without the wall clock.
     */
    private void saveServerTime(long ts) {
        serverTime = ts;
        serverTimeElapsed = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_ServerTimeKey", serverTime);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_DynamicServerTimeKey", serverTimeElapsed);
    }

    /**
     * Stops the given executor, then starts a new one with its own SyncTask, which begins again
     * with runCount 0.
     */
    private void restartScheduler(ScheduledExecutorService ses, Context ctx, RequestQueue queue,
                                  Map<String, Object> params, long delay, long period) {
        shutdownScheduler(ses);
        startPeriodicSync(ctx, queue, params, delay, period);
    }

    /**
     * Empty hashes are ignored. requestParams must already exist, which holds once
     * updateOnlineConfig has run.
     */
    void saveHashCode(String hash) {
        if (!TextUtils.isEmpty(hash)) {
            cacheHashCode = hash;
            requestParams.put("cache_code", hash);
            SharedPreferencesUtil.getInstance().setStringWithTag(prefsName, requestHashKey, hash);
        }
    }

    /**
     * 从responseJson中获取OSS列表参数
     * 若有OSS列表 则读取列表，获取OSS列表中的参数 的 value对应的oss链接地址，下载到本地 key对应的values 也替换为md5
     * 若 无OSS列表  在进一步判断之前有没有存储 RCFOSSConfigMapper 有 则删除
     *
     * @param responseJSON 得到的配置数据
     * @return 成功true  失败 false
     */
    boolean parseOssConfig(Context ctx, JsonObject responseJSON) {
        if (responseJSON.has("ossUrlParam")) {//有OSS列表
            try {
                // A missing ossUrlEncryption gives null and means no file is decrypted; a missing
                // ossUrlParam array cannot reach here because of the has() check.
                JsonArray ossParams = responseJSON.getAsJsonArray("ossUrlParam");
                JsonObject ossEncrypt = responseJSON.getAsJsonObject("ossUrlEncryption");
                JsonElement secretKeyElement = responseJSON.get("remoteOssSecretKey");
                String secretKey = secretKeyElement == null ? null : secretKeyElement.getAsString();

                Map<String, String> ossUrlParamMap = new HashMap<>();
                JsonObject configData = responseJSON.getAsJsonObject("paramValueMap");
                // Only names also present in paramValueMap are downloaded; their values are paths
                // appended to the OSS host.
                for (JsonElement key : ossParams) {
                    String name = key.getAsString();
                    if (configData.has(name)) {
                        ossUrlParamMap.put(name, configData.get(name).getAsString());
                    }
                }
                LogUtil.LogD("COM-NewOnlineParams", "【OSS】ossUrlParamMap = " + ossUrlParamMap.toString());
                JsonObject ossUrlMd5Map = new JsonObject();//oss链接地址MD5 为value key不变
                int maxCount = 5;
                boolean downloadSuccess = false;//是否全部下载成功
                String originUrl = "";
                // Each attempt downloads every file again; the first failed file ends the attempt
                // and reports one failure event with that file's URL and time. A fully successful
                // attempt reports one success event, carrying the last URL, and stops.
                for (int i = 0; i < maxCount; i++) {//最多尝试5次
                    String requestId = UUID.randomUUID().toString();
                    long downloadTime = System.currentTimeMillis();
                    int downloadCount = i + 1;
                    try {
                        for (String key : ossUrlParamMap.keySet()) {
                            JsonElement rel = ossEncrypt == null ? null : ossEncrypt.get(key);
                            // A per-key true in ossUrlEncryption means the file body is
                            // AES-encrypted and is decrypted with remoteOssSecretKey.
                            boolean needCrypt = rel != null && rel.getAsBoolean();
                            originUrl = "https://oss.example" + ossUrlParamMap.get(key);
                            // The local file name is the MD5 of the full URL, so the same URL
                            // always maps to the same file.
                            String md5Key = EncryptUtil.getMD5String(originUrl);
                            if (downloadOssFile(ctx, originUrl, md5Key, needCrypt, secretKey)) {
                                downloadSuccess = true;
                                ossUrlMd5Map.add(key, new JsonPrimitive(md5Key));//替换为MD5
                            } else {
                                LogUtil.LogD("COM-NewOnlineParams", "【OSS】OSS文件下载失败" + originUrl);
                                downloadSuccess = false;
                                throw new RuntimeException("文件下载失败");
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.LogD("COM-NewOnlineParams", "【OSS】下载文件内容出现异常" + originUrl);
                        downloadSuccess = false;
                        int useTime = (int) (System.currentTimeMillis() - downloadTime);
                        reportOssEvent(false, originUrl, requestId, downloadCount, useTime);
                        continue;
                    }
                    downloadSuccess = true;
                    int useTime = (int) (System.currentTimeMillis() - downloadTime);
                    reportOssEvent(true, originUrl, requestId, downloadCount, useTime);
                    break;
                }
                // The mapper is written only after every file in one attempt succeeded, and it
                // fully replaces the old one; after five failed attempts the method returns false
                // and the caller rejects the whole response.
                if (downloadSuccess) {
                    //下载成功，保存MD5对应表：为 oss相对地址参数名 对应MD5
                    String fileContent = ossUrlMd5Map.toString();
                    //若下载成功则覆盖原有配置文件
                    writeFile(ctx, "RCFOSSConfigMapper", fileContent);
                    LogUtil.LogD("COM-NewOnlineParams", "【OSS】OSS文件 全部下载成功！");
                } else {
                    LogUtil.LogD("COM-NewOnlineParams", "【OSS】OSS文件整体下载失败");
                    throw new RuntimeException("文件下载失败");
                }
            } catch (Exception e) {
                LogUtil.LogD("COM-NewOnlineParams","【OSS】解析OSS配置出现异常");
                return false;
            }

        } else {//没有OSS列表
            // Without ossUrlParam the mapper is removed so parseConfig stops overlaying old file
            // contents; the downloaded files themselves are not deleted here.
            if (fileExists(ctx, "RCFOSSConfigMapper")) {
                //请求返回没有，但本地有文件 则删除
                LogUtil.LogD("COM-NewOnlineParams", "【OSS】ossLocalFileName existed, delete it");
                boolean deleteResult = deleteFile(ctx, "RCFOSSConfigMapper");
                if (deleteResult) {
                    LogUtil.LogD("COM-NewOnlineParams", "【OSS】ossLocalFileName delete success.");
                } else {
                    LogUtil.LogD("COM-NewOnlineParams", "【OSS】ossLocalFileName delete fail.");
                }
            }
            LogUtil.LogD("COM-NewOnlineParams", "【OSS】没有找到ossUrlParam字段");
        }
        return true;
    }

    /**
     * Null is ignored so an existing zone is kept.
     */
    void saveServerTimeZone(String tz) {
        if (tz != null) {
            serverTimeZone = tz;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "DBT_ServerTimeZoneKey", tz);
        }
    }

    /**
     * 注意：文件会覆盖之前的内容
     * 文件地址 /data/data/包名/files/文件名
     *
     * @param content      写入文件的 字符串内容
     * @param ossLocalName 本地文件名 文件夹在 /data/data/包名/files/
     */
    void writeFile(Context ctx, String ossLocalName, String content) throws IOException {
        // MODE_PRIVATE truncates any existing file; getBytes uses the platform default charset,
        // UTF-8 on Android.
        try (FileOutputStream out = ctx.openFileOutput(ossLocalName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes());
        }
    }

    void markSyncIdle() {
        syncRunning = false;
    }

    /**
     * Does nothing if the event has no value, for example once its callback has succeeded. The
     * value is encrypted into ENCODE_DATA with an MD5 sign and posted asynchronously; a response
     * with code "0000" removes the event, any other code or a network error schedules a retry,
     * while an undecryptable or malformed response ends with neither.
     */
    void sendCallback(String event) {
        String abValue = pendingCallbacks.get(event);
        if (abValue != null) {
            String cbUrl = getFullUrl("/DbtRemoteConfig/getParameter/callback");
            String cbEncrypt = EncryptUtil.EasyEncrypt(abValue);
            String cbSign = null;
            try {
                cbSign = EncryptUtil.getMD5String(abValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String cbFullUrl = cbUrl + String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", cbEncrypt, cbSign);
            LogUtil.LogD("COM-NewOnlineParams", "【callback】上报事件名称 = " + event
                    + " 上报数据 = " + abValue + " 上报地址 = " + cbFullUrl);
            StringRequest cbRequest = new StringRequest(Request.Method.POST, cbFullUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String plaintext = com.common.common.utils.AesUtil.decrypt(response,
                                    "AES_KEY_16_CHARS",
                                    "0000000000000000");
                            LogUtil.LogD("COM-NewOnlineParams", "【callback】json解密成功：" + plaintext);
                            try {
                                if (plaintext != null) {
                                    JSONObject obj = new JSONObject(plaintext);
                                    String code = obj.getString("code");
                                    if ("0000".equals(code)) {
                                        //上报成功移除列表
                                        onCallbackResult(true, event);
                                    } else {
                                        onCallbackResult(false, event); //失败10s后重试
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onCallbackResult(false, event);
                }
            }) {
                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }

                @Override
                public String getBizName() {
                    return HostConstants.REMOTECFG.getBizName();
                }
            };
            cbRequest.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(cbRequest);
        }
    }

    /**
     * 删除本地的文件
     *
     * @param ossLocalName 文件名
     * @return 删除成功 true     删除失败 false
     */
    boolean deleteFile(Context ctx, String ossLocalName) {
        // Context.deleteFile removes the file from the app's private files directory, where
        // writeFile created it.
        return ctx.deleteFile(ossLocalName);
    }

    /**
     * Checks the same directory that openFileOutput and openFileInput use.
     */
    boolean fileExists(Context ctx, String ossLocalName) {
        File mapperFile = new File(ctx.getFilesDir(), ossLocalName);
        return mapperFile.exists();
    }

    /**
     * Loads the hash into memory only; buildParams then copies it into the request as cache_code.
     */
    void loadCachedHash() {
        LogUtil.LogD("COM-NewOnlineParams", "getCachedRequestHash begin...");
        String hash = SharedPreferencesUtil.getInstance().getStringWithTag(prefsName, requestHashKey, "");
        if (!TextUtils.isEmpty(hash)) {
            LogUtil.LogD("COM-NewOnlineParams", "getCachedRequestHash " + hash);
            cacheHashCode = hash;
        }
    }

    /**
     * Advances the saved server timestamp by the elapsed time since it was received: saved
     * 1,000,000 at elapsed 50,000 and now elapsed 80,000 gives 1,030,000. elapsedRealtime restarts
     * at boot, so a base above the current reading is cleared and 0 returned, as is an unknown
     * timestamp.
     */
    public long getDynamicServerTime() {
        long timeStamp = loadServerTime();
        if (timeStamp == 0L) {
            return 0;
        }
        long curElapsed = SystemClock.elapsedRealtime();
        long base = getElapsedBase();
        if (base == 0L || base > curElapsed) {
            resetServerTime();
            return 0;
        }
        return curElapsed - base + timeStamp;
    }

    /**
     * Returns the stored server zone string, or null when none was ever saved.
     */
    public String getExactServerTime() {
        if (serverTimeZone == null) {
            serverTimeZone = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                    "DBT_ServerTimeZoneKey", "");
        }
        return TextUtils.isEmpty(serverTimeZone) ? null : serverTimeZone;
    }

    public boolean getHasLoadedOnlineConfigAtLaunch() {
        return loadedAtLaunch;
    }

    public boolean getIsFirstReport() {
        return com.common.common.utils.LauncherDaysHelper.getInstance().getLauncherDays(UserAppHelper.curApp()) < 2;
    }

    public String getOnlineParamHashCode() {
        return cacheHashCode;
    }

    public long getServerTime() {
        return loadServerTime();
    }

    public boolean isReport() {
        return AdsConstantHelper.getAdsContantValueBool("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * The counter lives in pendingCallbacks as a string under event + "_RETRY_COUNT". Below 3 it
     * is incremented and the send repeated after 10 s on the main looper, so an event is sent at
     * most four times; at 3 the event, its name and its counter are dropped. A missing counter
     * does nothing.
     */
    void retryCallback(final String event) {
        String retryKey = event + "_RETRY_COUNT";
        String cntStr = pendingCallbacks.get(retryKey);
        if (cntStr != null) {
            int cnt = Integer.parseInt(cntStr);
            if (cnt < 3) {
                pendingCallbacks.put(retryKey, String.valueOf(cnt + 1));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCallback(event);
                    }
                }, 10000L);
            } else {
                pendingCallbacks.remove(event);
                eventNames.remove(event);
                pendingCallbacks.remove(retryKey);
            }
        }
    }

    void markSyncRunning() {
        syncRunning = true;
    }

    /**
     * Iterates a snapshot of the list, so removals during the loop are safe.
     */
    public void notifyEventAll() {
        if (!eventNames.isEmpty()) {
            LogUtil.LogD("COM-NewOnlineParams",
                    "【callback】 通知事件上报,所有abValueMap事件");
            for (String event : eventNames) {
                notifyEventMatch(event);
            }
        }
    }

    /**
     * The retry counter also marks an event as already sent, so each abValueMap event is sent at
     * most once per received map. The counter is written before sending so a second call during
     * the request does not send again.
     */
    public void notifyEventMatch(String event) {
        if (pendingCallbacks != null && pendingCallbacks.containsKey(event)) {
            LogUtil.LogD("COM-NewOnlineParams",
                    "【callback】匹配到事件名称 = " + event);
            String retryKey = event + "_RETRY_COUNT";
            if (pendingCallbacks.containsKey(retryKey)) {
                LogUtil.LogD("COM-NewOnlineParams",
                        "匹配到事件名称 = " + event + " 当前重试次数 = "
                        + pendingCallbacks.get(retryKey));
            } else {
                LogUtil.LogD("COM-NewOnlineParams",
                        "【callback】上报事件名称 = " + event);
                pendingCallbacks.put(retryKey, "0");
                sendCallback(event);
            }
        }
    }

    public void notifyLoadedOnlineConfigAtLaunch() {
        loadedAtLaunch = true;
    }

    /**
     * From now on notifyLoadState calls back directly; a state saved earlier is delivered here.
     */
    public void onGameFirstSceneLoad() {
        gameInitialized = true;
        if (pendingLoadState != -1) {
            LogUtil.LogD("COM-NewOnlineParams_gameCallback", "首帧到达，回调结果：" + pendingLoadState);
            GameCallback.getInstance().onlineParamLoadStateCallBack(pendingLoadState);
        }
    }

    /**
     * 读取本地文件的内容
     *
     * @param ossLocalName 文件名称
     * @return 文件内容字符串
     */
    public String readFile(Context ctx, String ossLocalName) {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream fis = ctx.openFileInput(ossLocalName);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Restarts syncing at once, repeating every 5 s until success, unless a run is in progress. It
     * reuses the stored context, queue and parameters, so updateOnlineConfig must have run first.
     */
    public boolean resetOnlineConfigRequestImmediately() {
        if (!syncRunning) {
            restartScheduler(scheduler, context, requestQueue, requestParams, 0, 5000);
            return true;
        }
        return false;
    }

    void reportOssEvent(boolean isSuccess, String originUrl, String requestId,
                         int downloadCount, int downloadTime) {
        // Skipped when NetworkStatistics does not allow upload for the "remotecfg" biz id.
        if (!NetworkStatistics.getInstance().canBizIdUpload("remotecfg")) {
            LogUtil.LogD("COM-NewOnlineParams", "OSS EVENT BLOCKED");
            return;
        }
        HashMap<String, Object> evtData = new HashMap<>();
        evtData.put("host", originUrl);
        evtData.put("bizid", "remotecfg_oss");
        evtData.put("uuid", requestId);
        evtData.put("count", downloadCount);
        //relation_id关联发起本次配置请求的uuid
        evtData.put("relation_id", requestUuid);
        evtData.put("request_status", isSuccess ? "success" : "fail");
        evtData.put("_duration_ms", downloadTime);
        NetworkStatistics.getInstance().sendRequestEventToServerByMap(evtData);
    }

    /**
     * Builds the map from the cache if needed and returns a copy, so callers cannot change the
     * shared map.
     */
    HashMap<String, String> getConfigMap() {
        if (instance().configParams == null) {
            String jsonStr = SharedPreferencesUtil.getInstance().getStringWithTag(prefsName, cacheKey, "");
            parseConfig(jsonStr);
        }
        return new HashMap<>(instance.configParams);
    }

    /**
     * @param originUrl  下载链接
     * @param localName  下载到本地文件的名字 为OSS md5后的名字
     * @param needCrypt  该文件内容是否需要解密 true:解密 false:不需解密
     * @param secretKey  解密秘钥
     * @return 文件下载成功 true 下载失败 false
     */
    boolean downloadOssFile(Context ctx, String originUrl, String localName,
                             boolean needCrypt, String secretKey) throws Exception {
        if (needCrypt) {
            if (TextUtils.isEmpty(secretKey)) {
                LogUtil.LogD("COM-NewOnlineParams", "【OSS】文件加密 但密钥为空，失败");
                return false;
            }
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, originUrl, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.CDN.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return false;
            }
        };
        stringRequest.setTag("OnlineConfigNewThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
        requestQueue.add(stringRequest);
        String result = future.get(10000, TimeUnit.MILLISECONDS);
        LogUtil.LogD("COM-NewOnlineParams", "【OSS】下载文件内容 = " + originUrl);
        if (!TextUtils.isEmpty(result) && needCrypt) {
            //aes解密
            result = com.common.common.utils.AesUtil.decrypt(result,
                    secretKey,
                    "0000000000000000");
        }
        if (result != null) {
            writeFile(ctx, localName, result);
            return true;
        } else {
            LogUtil.LogD("COM-NewOnlineParams", "【OSS】下载文件内容出现异常");
            return false;
        }
    }

    /** @return 是否设置了新的设备id */
    public boolean updateDeviceIdIfEmpty() {
        if (requestParams != null && TextUtils.isEmpty((String) requestParams.get("_dev_id"))) {
            LogUtil.LogD("COM-NewOnlineParams", "当前设备ID为空，即将拉取新设备id");
            String newDevId = UserAppHelper.getDeviceId(false);
            LogUtil.LogD("COM-NewOnlineParams", "拉取到新的设备ID为 == " + newDevId);
            if (!TextUtils.isEmpty(newDevId)) {
                requestParams.put("_dev_id", newDevId);
                LogUtil.LogD("COM-NewOnlineParams", "新的设备ID设置成功");
                return true;
            }
        }
        return false;
    }

    /**
     * The launcher task is registered only when the network is connected; SyncTask marks it
     * complete after a successful sync.
     */
    public OnlineConfigManager2 updateOnlineConfig() {
        if (com.common.common.net.NetUtil.isConnect(context)) {
            UserAppHelper.getInstance().registerLauncherTask("updateOnlineConfig2", false);
        }
        tracing.TraceHelper.startTrace(tracing.TraceHelper.ONLINE_CONFIG_TRACE);
        NetLogic.getInstance().loadSafelyHost();
        return updateOnlineConfig("", "", "");
    }

    /**
     * Success clears the event, its name and its counter; failure hands off to retryCallback,
     * which decides whether to resend.
     */
    void onCallbackResult(boolean success, String event) {
        if (success) {
            pendingCallbacks.remove(event);
            eventNames.remove(event);
            pendingCallbacks.remove(event + "_RETRY_COUNT");
            LogUtil.LogD("COM-NewOnlineParams", "【callback】" + event + " 上报成功，移除缓存。");
        } else {
            LogUtil.LogD("COM-NewOnlineParams", "【callback】" + event + " 10s 后重试上报。");
            retryCallback(event);
        }
    }

    /**
     * Must run before updateOnlineConfig, which uses the context and queue stored here.
     */
    public static OnlineConfigManager2 init(Context context, RequestQueue queue) {
        instance = instance();
        instance.requestQueue = queue;
        instance.context = context;
        instance.loadCachedHash();
        instance.requestQueue.setThreadPriority(ThreadPriorityEnum.SLIGHT_HIGH);
        return instance;
    }

    /**
     * Empty arguments take the app's defaults in buildParams. A scheduler started earlier is not
     * shut down here.
     */
    public OnlineConfigManager2 updateOnlineConfig(String appKey, String channel, String version) {
        requestParams = buildParams(context, appKey, channel, version);
        startPeriodicSync(context, requestQueue, requestParams, 0L, 5000L);
        return instance();
    }

    /**
     * Uses the caller's map as requestParams, so saveHashCode and updateDeviceIdIfEmpty write into
     * that map.
     */
    public OnlineConfigManager2 updateOnlineConfig(Context ctx, RequestQueue queue, Map<String, Object> params) {
        requestParams = params;
        startPeriodicSync(ctx, queue, params, 0L, 5000L);
        return instance();
    }

    /**
     * Run by a ScheduledExecutorService as a plain Runnable. runCount counts consecutive failed
     * runs and returns to 0 on success or when giving up.
     */
    class SyncTask extends TimerTask {
        private Context context;
        private ScheduledExecutorService scheduler;
        private RequestQueue queue;
        private Map<String, Object> params;
        private int runCount;

        public SyncTask(ScheduledExecutorService ses, Context ctx, RequestQueue q, Map<String, Object> p) {
            this.context = ctx;
            this.scheduler = ses;
            this.queue = q;
            this.params = p;
        }

        private void handleEmptyResponse() {
            UserAppHelper.LogD("COM-NewOnlineParams", "json解析数据为空，准备重试");
            retryOrGiveUp();
        }

        /**
         * The tenth consecutive failure reports state 0 and the failure event, then waits 30
         * minutes before trying again; runs 1 to 9 just wait for the next 5 s tick.
         */
        private void retryOrGiveUp() {
            runCount++;
            UserAppHelper.LogD("COM-NewOnlineParams",
                    "同步失败，重试runCount:" + runCount + "--当前时间:" + System.currentTimeMillis());
            if (runCount >= 10) {
                UserAppHelper.LogD("COM-NewOnlineParams",
                        "同步失败，重复" + runCount + "次，然后间隔1800000毫秒在开始同步");
                notifyLoadState(0);
                reportLoadFailed();
                runCount = 0;
                restartScheduler(scheduler, context, queue, params, 1800000L, 5000L);
            }
        }

        /**
         * Points baseUrl back at the default host before counting the failure.
         */
        private void handleError(Exception e) {
            if (e != null) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，err:" + e.getMessage());
            }
            baseUrl = "https://remotecfg.example:8608";
            retryOrGiveUp();
        }

        /**
         * restartScheduler shuts down the executor running this task from inside it; shutdown lets
         * this run finish, so the finally block still clears syncRunning.
         */
        @Override
        public void run() {
            markSyncRunning();
            try {
                if (runCount == 0) {
                    // 只在第一次尝试时上报开始打点
                    reportSyncStarted();
                }
                String plaintext = fetchRemoteConfig(context, queue, params);
                if ("0000".equals(parseSyncResponse(context, plaintext))) {
                    reportSuccess(runCount);
                    // cacheHit was set by the parse just above, so 2 means the cached config was
                    // kept and 1 that a new one was saved.
                    notifyLoadState(cacheHit ? 2 : 1);
                    tracing.TraceHelper.stopTrace(tracing.TraceHelper.ONLINE_CONFIG_TRACE);
                    UserAppHelper.LogD("COM-NewOnlineParams", "同步成功,30分钟后再次同步,数据=" + plaintext);
                    runCount = 0;
                    UserAppHelper.getInstance().notifyComplateLauncherTask("updateOnlineConfig2", false);
                    restartScheduler(scheduler, context, queue, params, 1800000L, 5000L);
                    notifyLoadedOnlineConfigAtLaunch();
                    LogUtil.LogD("COM-NewOnlineParams", "通知在线参数已经拿到, 结果 "+
                            getHasLoadedOnlineConfigAtLaunch());
                } else {
                    handleEmptyResponse();
                }
            } catch (InterruptedException e) {
                handleError(e);
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                handleError(e);
            } catch (TimeoutException e) {
                handleError(e);
            } catch (Exception e) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，err:" + e);
                shutdownScheduler(scheduler);
            } finally {
                markSyncIdle();
            }
        }
    }
}
