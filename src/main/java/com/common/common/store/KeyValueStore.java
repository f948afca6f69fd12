/*
 * Wraps one preferences file and logs writes when the delegate reports debug.
 */
package com.common.common.store;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A named store of string values, persisted in its own preferences file.
 */
public class KeyValueStore {
    private final String name;
    private final SharedPreferences prefs;
    private final StoreDelegate delegate;

    KeyValueStore(String name, SharedPreferences prefs, StoreDelegate delegate) {
        this.name = name;
        this.prefs = prefs;
        this.delegate = delegate;
    }

    public Set<String> allKeys() {
        // A copy, so callers can change the set without touching the stored data.
        return new HashSet<>(prefs.getAll().keySet());
    }

    public String getString(String key, String defaultValue) {
        // Going through getAll turns non-string values into their text instead of throwing the way
        // SharedPreferences.getString would.
        Object value = prefs.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
        if (delegate.isDebug()) {
            delegate.log("COM-CMStore", name + " put " + key + "=" + value);
        }
    }
}
