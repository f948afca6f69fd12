/*
 * Stand-in for the maker's fork of Volley (not available here): a failed request, with the HTTP
 * status when the server answered (0 otherwise) and whether it timed out.
 */
package com.android.volley;

public class VolleyError extends Exception {
    public final int statusCode;
    public final boolean timeout;

    public VolleyError(String message, Throwable cause, int statusCode, boolean timeout) {
        super(message, cause);
        this.statusCode = statusCode;
        this.timeout = timeout;
    }
}
