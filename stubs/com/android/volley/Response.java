/*
 * Stand-in for the maker's fork of Volley (not available here): the listener types.
 */
package com.android.volley;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
