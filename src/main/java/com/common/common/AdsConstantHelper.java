/*
 * Reads packaged constants from the manifest meta-data of the stored application context and
 * converts them to the requested type. Every getter falls back to the caller's default when the
 * key is absent.
 */
package com.common.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.UserAppEnv;

/**
 * Packaged constants, read from the application's manifest meta-data. A missing constant gives the
 * caller's default.
 */
public class AdsConstantHelper {

    private static Object getValue(String key) {
        Context context = UserAppEnv.appContext;
        // Until UserAppEnv.initStaticLibrary sets the context, every lookup gives null, so every
        // getter returns its default.
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // An app with no meta-data at all is treated as missing every key.
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAdsContantValueString(String key, String defaultValue) {
        Object value = getValue(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getAdsContantValueInt(String key, int defaultValue) {
        Object value = getValue(key);
        // Integer meta-data arrives as a Number; a float value such as 3.5 is truncated to 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed and parsed: " 3 " gives 3, while "3.5" or "abc" give the default.
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getAdsContantValueBool(String key, boolean defaultValue) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // parseBoolean is true only for "true" in any case, so "yes" or "1" read as false rather
        // than as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value).trim());
    }
}
