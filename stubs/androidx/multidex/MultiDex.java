/*
 * Stand-in for androidx.multidex, not served here. The platform (API 21 and later) loads every dex
 * file of the app itself, so there is nothing to install.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    /**
     * Empty at every API level; the library installs secondary dex files itself below API 21.
     */
    public static void install(Context context) {
    }
}
