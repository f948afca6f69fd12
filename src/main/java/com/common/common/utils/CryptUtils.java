package com.common.common.utils;

/**
 * The decoder of the app's packaged build secrets. It is not part of this program: decrypt fails.
 */
public class CryptUtils {
    public static String decrypt(String data, String key, String iv) {
        throw new UnsupportedOperationException("no decoder for packaged secrets in this build");
    }
}
