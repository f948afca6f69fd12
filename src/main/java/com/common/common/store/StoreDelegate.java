/*
 * Supplies CMStore and its stores with the context, the debug flag and logging.
 */
package com.common.common.store;

import android.content.Context;

public interface StoreDelegate {
    boolean isDebug();

    void log(String TAG, String msg);

    Context getAppContext();
}
