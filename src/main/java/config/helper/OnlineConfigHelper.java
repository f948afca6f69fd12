/*
 * Wraps the online config lookups in static helpers that catch exceptions and return an empty
 * string instead. Common lookups go through OnlineConfigManager.getConfigParams, which tries the
 * new config and then Firebase, while the Fireconfig variant asks FireConfigManager alone. Other
 * helpers gate a lookup on the app version, report whether launch config has been fetched, and
 * start an update.
 */
package config.helper;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.VersionUtils;
import com.common.common.utils.LogUtil;

import app.onlineconfig.OnlineConfigManager;
import fireconfig.FireConfigManager;

public class OnlineConfigHelper {

    public static String getOnlineConfigParams(String key) {
        return getOnlineConfigParamsCommon(key);
    }

    public static String getOnlineConfigParamsByAppVer(Context context, String key) {
        String value = "";
        try {
            // c_appVer names the one app version the key applies to; e.g. target "2.1.0" with
            // installed "2.1.0" looks up key, while "2.1.1" or an empty target returns "".
            String targetVer = OnlineConfigManager.getConfigParams("c_appVer");
            String currentVer = VersionUtils.getInstance().getVersionName(context);
            if (!TextUtils.isEmpty(targetVer) && !TextUtils.isEmpty(currentVer)) {
                if (currentVer.equals(targetVer)) {
                    value = OnlineConfigManager.getConfigParams(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getOnlineConfigParamsCommon(String key) {//公用参数
        String value = "";
        try {
            // Exceptions are printed and swallowed, leaving ""; a null from the manager is passed
            // through unchanged.
            value = OnlineConfigManager.getConfigParams(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getOnlineConfigParamsFireconfig(String key) {//firebase平台参数
        String value = "";
        try {
            // Skips the new-config source, unlike getOnlineConfigParamsCommon.
            value = FireConfigManager.getFireConfigValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isOnlineParamReady() {
        return OnlineConfigManager.instance().getHasFetchedNewConfigAtLaunch();
    }

    public static void updateRemoteConfig(Context context) {
        // init runs first so the backing manager exists before the update starts; repeat calls
        // skip the setup.
        OnlineConfigManager.init(context).updateOnlineConfig();
    }

    /**
     * A platform of 0 goes to the common lookup and 1 to Firebase. Any other value returns an
     * empty string. The result is logged either way.
     */
    public static String getOnlineConfigParams(String key, int platform) {
        String value = "";
        try {
            final int platformCommon = 0;
            final int platformFire = 1;
            if (platform == platformCommon) {
                value = getOnlineConfigParamsCommon(key);
            } else if (platform == platformFire) {
                value = getOnlineConfigParamsFireconfig(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.LogD("COM-RemoteConfigHelper", "获取在线参数platform:" + platform + ", " + key + ":" + value);
        return value;
    }
}
