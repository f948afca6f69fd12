/*
 * Keeps the application context in a static field and answers string-coded calls in Java.
 * initStaticLibrary fills the field, and jniCall "0" falls back to it.
 */
package com.common;

import android.content.Context;
import android.util.Log;

/**
 * The app's environment: the application context and the calls that the start makes into it. The
 * program ships no native library, so the calls are answered here in plain Java.
 */
public class UserAppEnv {
    private static final String TAG = "COM-UserAppEnv";
    public static Context appContext;
    private static final UserAppEnv appEnv = new UserAppEnv();
    /**
     * Holds the result of the last "1" call; it starts false.
     */
    private boolean mainProcessReady = false;

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    /**
     * "0" answers the current application (from the given context when there is one); "1" marks the
     * environment of the main process as set up.
     */
    public Object jniCall(String method, Object arg) {
        if ("0".equals(method)) {
            // A given context's own application context wins, so "0" works even before
            // initStaticLibrary has run.
            if (arg instanceof Context) {
                return ((Context) arg).getApplicationContext();
            }
            return appContext;
        }
        if ("1".equals(method)) {
            // True only when arg is the string "1"; any other value, including null, sets it back
            // to false.
            mainProcessReady = "1".equals(arg);
            Log.d(TAG, "main process environment ready: " + mainProcessReady);
        }
        return null;
    }

    public static void initStaticLibrary(Context context) {
        // The first context stored is kept, and later calls do not replace it.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        Log.d(TAG, "no native library to load");
    }
}
