/*
 * Stand-in for the maker's fork of Volley (not available here).
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    /**
     * Ignores the context and never calls start, unlike Volley, which starts the queue it returns.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
