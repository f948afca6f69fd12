/*
 * Keeps app ids in shared preferences under fixed DBT_* keys. The two keys with a packaged
 * fallback read the stored value first and use the AdsConstantHelper constant when nothing
 * non-empty is stored. The singleton instance only serves getUmengAppKey; every other member is
 * static and takes a Context.
 */
package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.UserAppEnv;
import com.common.common.AdsConstantHelper;

/**
 * The app's keys and ids: packaged in the manifest, or stored once they are set.
 */
public class AppKeyUtils {
    private static final AppKeyUtils instance = new AppKeyUtils();

    public static AppKeyUtils getInstance() {
        return instance;
    }

    public String getUmengAppKey() {
        // Uses the process-wide context held by UserAppEnv rather than a caller's, so it needs
        // that context to be set first.
        return getDBTUmengKey(UserAppEnv.appContext);
    }

    public static void setDbtId(Context context, String dbtId) {
        SharedPreferencesUtil.getInstance().setString(context, "DBT_ID", dbtId);
    }

    public static String getDbtId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(context, "DBT_ID", "");
    }

    public static void setUmengKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, "DBT_UMENG_KEY", key);
    }

    /**
     * The stored key, else the packaged UMENG_APPKEY.
     */
    public static String getDBTUmengKey(Context context) {
        String key = SharedPreferencesUtil.getInstance().getString(context, "DBT_UMENG_KEY", "");
        // An empty stored string counts as unset, so storing "" through setUmengKey brings back
        // the packaged UMENG_APPKEY rather than an empty key.
        return TextUtils.isEmpty(key) ? AdsConstantHelper.getAdsContantValueString("UMENG_APPKEY", "") : key;
    }

    public static void setBuglyKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, "DBT_BUGLY_KEY", key);
    }

    public static String getBuglyKey(Context context) {
        String key = SharedPreferencesUtil.getInstance().getString(context, "DBT_BUGLY_KEY", "");
        return TextUtils.isEmpty(key) ? AdsConstantHelper.getAdsContantValueString("BUGLY_APPID", "") : key;
    }

    public static String getAppsflyerId(Context context) {
        // Unlike the two keys above there is no packaged fallback, so an unset id comes back as
        // "".
        return SharedPreferencesUtil.getInstance().getString(context, "DBT_APPSFLYER_ID", "");
    }

    public static String getCompanyName() {
        return AdsConstantHelper.getAdsContantValueString("COMPANY_NAME", "");
    }
}
