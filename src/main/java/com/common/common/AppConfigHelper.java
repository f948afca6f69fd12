/*
 * Derives app settings from stored preferences, packaged constants and the version name.
 */
package com.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.AppKeyUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.VersionUtils;

public class AppConfigHelper {
    private static final String INSTALL_VERSION_KEY = "DBT_INSTALL_VERSION";

    /**
     * The debug level the app stores (0 when none), as UserAppHelper reads it.
     */
    public static int getAppDebugStatic() {
        return UserAppHelper.getAppDebugStatic(1);
    }

    /**
     * The app id of the ad config: the packaged AdzAppId, else the app's own key.
     */
    public static String getAdzConfigAppId() {
        // The fallback key is fetched on every call, even when AdzAppId is packaged, because Java
        // evaluates arguments before the call.
        return AdsConstantHelper.getAdsContantValueString("AdzAppId", AppKeyUtils.getInstance().getUmengAppKey());
    }

    /**
     * The version the app was first installed with, stored on the first call.
     */
    public static String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        // An empty stored value counts as missing. The first call stores the current version name,
        // and later calls keep returning it: install at 1.0, update to 2.0, and the answer is
        // still "1.0".
        if (TextUtils.isEmpty(version)) {
            version = VersionUtils.getInstance().getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, version);
        }
        return version;
    }
}
