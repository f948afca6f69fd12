package com.common.common.utils;

/**
 * Where the app's local config was packaged for: a foreign (non-"cn") channel.
 */
public class LocalConfigUtil {

    public static boolean isLocalConfigInForeign() {
        return ChannelHelper.instance().isForeignChannel();
    }
}
