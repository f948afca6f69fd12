/*
 * Caches one KeyValueStore per name, each backed by its own private preferences file.
 */
package com.common.common.store;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key-value stores, one per name. init must run before getStore.
 */
public class CMStore {
    /**
     * Null until init, so calling getStore first throws a NullPointerException.
     */
    private static StoreDelegate storeDelegate;
    private static final Map<String, KeyValueStore> stores = new HashMap<>();

    public static synchronized void init(Context context, StoreDelegate delegate) {
        storeDelegate = delegate;
        // Cached stores are dropped, so later getStore calls build new ones with the new delegate.
        stores.clear();
        delegate.log("COM-CMStore", "store ready");
    }

    public static synchronized KeyValueStore getStore(String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            Context context = storeDelegate.getAppContext();
            // The store "ads" lives in the file "cmstore_ads". Repeated calls with the same name
            // return the same instance.
            store = new KeyValueStore(name, context.getSharedPreferences("cmstore_" + name, Context.MODE_PRIVATE), storeDelegate);
            stores.put(name, store);
        }
        return store;
    }
}
