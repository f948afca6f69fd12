/*
 * Wraps SharedPreferences behind one shared instance. Every call gets its file from prefs: the
 * typed get and set pairs use the fixed default file, and the WithTag pairs use a file named by
 * the tag. A null context falls back to UserAppEnv.appContext, so that field must be set before
 * any call made without a context. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background. A read right after a set therefore already sees the new
 * value.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.UserAppEnv;

/**
 * The app's preferences: one default file, or a file per tag. The forms without a context use the
 * application's.
 */
public class SharedPreferencesUtil {
    /**
     * The file that every method without a tag reads and writes; renaming it leaves values saved
     * earlier out of reach.
     */
    private static final String DEFAULT_NAME = "common_prefs";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context, String name) {
        // If UserAppEnv.appContext is also null, the getSharedPreferences call below throws
        // NullPointerException.
        if (context == null) {
            context = UserAppEnv.appContext;
        }
        // MODE_PRIVATE limits the file to this app's user ID.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Getters return defaultValue when the key is absent; a key stored under another type makes
     * the typed getter throw ClassCastException.
     */
    public String getString(Context context, String key, String defaultValue) {
        return prefs(context, DEFAULT_NAME).getString(key, defaultValue);
    }

    public void setString(Context context, String key, String value) {
        prefs(context, DEFAULT_NAME).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context, DEFAULT_NAME).getBoolean(key, defaultValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_NAME).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        return prefs(context, DEFAULT_NAME).getInt(key, defaultValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context, DEFAULT_NAME).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long defaultValue) {
        return prefs(context, DEFAULT_NAME).getLong(key, defaultValue);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context, DEFAULT_NAME).edit().putLong(key, value).apply();
    }

    /**
     * These forms pass null so that prefs uses the application context, and they share the default
     * file with the context forms, so both see the same keys.
     */
    public String getString(String key, String defaultValue) {
        return getString(null, key, defaultValue);
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public long getLong(String key, long defaultValue) {
        return getLong(null, key, defaultValue);
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    /**
     * The tag is the file name, so the same key under two tags holds two separate values, and
     * neither one is in the default file.
     */
    public String getStringWithTag(String tag, String key, String defaultValue) {
        return prefs(null, tag).getString(key, defaultValue);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean defaultValue) {
        return prefs(null, tag).getBoolean(key, defaultValue);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(null, tag).edit().putBoolean(key, value).apply();
    }
}
