/*
 * Stand-in for the maker's fork of Volley (not available here): the app-wide queue, the request
 * interceptor and the encryption data that requests using the framework's encryption carry.
 */
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    static volatile RequestIntercepter intercepter;
    static volatile String appId = "";
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    public static void initEncryptionData(String apisixAppId, String apisixKey, String publicKey) {
        appId = apisixAppId == null ? "" : apisixAppId;
    }
}
