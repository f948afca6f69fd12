/*
 * Stand-in for the maker's fork of Volley (not available here): the request with the fork's
 * biz name, request UUID and framework-encryption switch.
 */
package com.android.volley;

import java.util.UUID;

public abstract class Request<T> {

    /**
     * Only GET and POST, where Volley's Request.Method also has PUT, DELETE, HEAD, OPTIONS, TRACE
     * and PATCH.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();
    private Object tag;
    private boolean shouldCache = true;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** Whether the fork signs the request with the app's encryption data. */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    /** The biz id that the interceptor is asked about; null when the request names none. */
    public String getBizName() {
        return null;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    /**
     * Takes the body string, where Volley's parseNetworkResponse takes a NetworkResponse and
     * returns a Response.
     */
    protected abstract T parseResponse(String body);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
