/*
 * No-argument callback; it passes no data, only the moment the result arrives.
 */
package com.common.route.privacy;

public interface UmpResultListener {
    void onResult();
}
