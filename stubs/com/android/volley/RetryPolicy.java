/*
 * Stand-in for the maker's fork of Volley (not available here): how long to wait and how often to
 * try again.
 */
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts a failed try; throws the error when no try is left. */
    void retry(VolleyError error) throws VolleyError;
}
