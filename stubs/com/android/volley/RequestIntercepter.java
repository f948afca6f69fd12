/*
 * Stand-in for the maker's fork of Volley (not available here): the app's observer of requests.
 * It is told of a request's start and outcome when isRequestOnIntercept says yes for its biz id.
 */
package com.android.volley;

public interface RequestIntercepter {
    boolean isRequestOnIntercept(String requestUrl, String bizid);

    void networkOnStart(String url, String bizId, String msg);

    void networkOnSuccess(String url, String bizId, int response_code, String msg);

    void networkOnFail(String url, String bizId, String method, int errorCode, String msg);

    void networkOnTimeoutFail(String url, String bizId, String method, int errorCode, String msg);

    void networkOnCodeFail(String url, String bizId, String method, String postData, int response_code, String msg);

    boolean isNetworkReachable();
}
