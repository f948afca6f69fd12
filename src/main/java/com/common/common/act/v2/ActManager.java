/*
 * Decides the activity layout from a packaged constant.
 */
package com.common.common.act.v2;

import com.common.common.AdsConstantHelper;

/**
 * How the app's activities are arranged: in merge mode (the packaged constant isMergeMode) the
 * launcher and the game are one activity.
 */
public class ActManager {
    private static final ActManager instance = new ActManager();

    public static ActManager getInstance() {
        return instance;
    }

    public boolean isMergeMode() {
        // Read from the meta-data on every call, without caching; false when the key is absent or
        // the context is not yet stored.
        return AdsConstantHelper.getAdsContantValueBool("isMergeMode", false);
    }
}
