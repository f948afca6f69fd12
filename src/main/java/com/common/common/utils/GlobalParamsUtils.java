/*
 * Keeps one in-memory map of global params on a singleton. initGlobalParams replaces the map with
 * the query parameters of the stored intent string, so setGlobeIntent must come first for those
 * values to show up. Setters change single entries, and saveGParamMap writes the map as JSON under
 * DBT_GPARAM_MAP for restoreGParamMap to merge back later. Restoring merges rather than replaces,
 * and clearSaveGParamMap empties only the stored copy, not the map in memory.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's global params: the intent it was opened with, and a map of values that can be saved,
 * restored and cleared as a snapshot.
 */
public class GlobalParamsUtils {
    private static final GlobalParamsUtils instance = new GlobalParamsUtils();
    private static final String SNAPSHOT_KEY = "DBT_GPARAM_MAP";

    private String globeIntent = "";
    /**
     * getGParamMap returns this map itself, so changes a caller makes show up in every later read.
     */
    private final Map<String, Object> gParamMap = new HashMap<>();

    public static GlobalParamsUtils getInstance() {
        return instance;
    }

    public String getGlobeIntent() {
        return globeIntent;
    }

    public void setGlobeIntent(String params) {
        globeIntent = params == null ? "" : params;
    }

    public void setGlobeIntent(Intent intent) {
        // A null intent, or one without data, leaves the intent string as "".
        setGlobeIntent(intent == null ? null : intent.getDataString());
    }

    /**
     * The query parameters of a URL (or of a bare "a=1&b=2" string).
     */
    public Map<String, Object> getUrlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Only the text after the first '?' is parsed, so "x?a=1&b" gives just a=1: pairs without
        // '=' or with an empty name (eq <= 0) are skipped. A later duplicate name overwrites an
        // earlier one.
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Splits at the first '=', so "k=a=b" stores "a=b"; names and values are both
                // percent-decoded.
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /**
     * Fills the params from the intent the app was opened with.
     */
    public void initGlobalParams() {
        gParamMap.clear();
        gParamMap.putAll(getUrlParams(globeIntent));
    }

    public Map<String, Object> getGParamMap() {
        return gParamMap;
    }

    public String getGParamValue(String name) {
        return ConvertUtils.ObjectToString(gParamMap.get(name));
    }

    public Object getGParamObject(String name) {
        return gParamMap.get(name);
    }

    public void setGParamValue(String name, Object value) {
        gParamMap.put(name, value);
    }

    public void removeGParam(String name) {
        gParamMap.remove(name);
    }

    public void saveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, SNAPSHOT_KEY, new Gson().toJson(gParamMap));
    }

    public void restoreGParamMap(Context context) {
        String json = SharedPreferencesUtil.getInstance().getString(context, SNAPSHOT_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            // Whole numbers come back as whole numbers, not as Doubles.
            Map<String, Object> saved = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                    .create().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            gParamMap.putAll(saved);
        }
    }

    public void clearSaveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, SNAPSHOT_KEY, "");
    }
}
