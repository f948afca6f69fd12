/*
 * Stand-in for Firebase Remote Config, not available here: it holds no remote values unless a test
 * sets them, and answers "" for a key it does not hold, as the real client does.
 */
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Keeps no setDefaultsAsync defaults, which the real client returns for keys lacking a remote
     * value.
     */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** For tests: the values the remote config holds. */
    public void setValuesForTest(Map<String, String> remoteValues) {
        values.clear();
        values.putAll(remoteValues);
    }
}
