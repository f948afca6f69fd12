/*
 * Callback that reports the end of a request with its request type, a result code and a message.
 */
package com.common.route.privacy;

public interface NewGDPRDelegate {
    void onComplete(int requestType, int code, String message);
}
