/*
 * Reads string values from the Firebase Remote Config singleton; both methods return what
 * getString gives for the key.
 */
package fireconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Online params from Firebase Remote Config.
 */
public class FireConfigManager {

    public static String getFireConfigValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static String getOnlineConfigParamsFireconfig(String key) {
        return getFireConfigValue(key);
    }
}
