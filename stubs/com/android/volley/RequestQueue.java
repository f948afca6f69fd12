/*
 * Stand-in for the maker's fork of Volley (not available here): sends each request over real HTTP
 * (HttpURLConnection) on the queue's threads, follows its retry policy, tells the registered
 * interceptor of its start and outcome, and delivers the answer on the main looper.
 *
 * The system property volley.hostmap ("from=to" pairs, comma-separated, e.g.
 * "https://remotecfg.example:8608=http://127.0.0.1:18608") points the hosts that the code names at
 * another server; without it, requests go where the code says.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int threadPriority = Thread.NORM_PRIORITY;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "volley-network");
        thread.setDaemon(true);
        thread.setPriority(threadPriority);
        return thread;
    });

    public void setThreadPriority(ThreadPriorityEnum priority) {
        threadPriority = priority.javaPriority;
    }

    /**
     * Sends at once on a pool thread with no cache lookup, unlike Volley's RequestQueue, which
     * sends only through the dispatchers that start() launches.
     */
    public <T> Request<T> add(final Request<T> request) {
        executor.execute(() -> perform(request));
        return request;
    }

    static String mapHost(String url) {
        String map = System.getProperty("volley.hostmap", "");
        for (String pair : map.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && url.startsWith(pair.substring(0, eq).trim())) {
                return pair.substring(eq + 1).trim() + url.substring(pair.substring(0, eq).trim().length());
            }
        }
        return url;
    }

    private <T> void perform(final Request<T> request) {
        String url = request.getUrl();
        String bizId = request.getBizName();
        String method = request.getMethod() == Request.Method.POST ? "POST" : "GET";
        RequestIntercepter intercepter = VolleySingleton.intercepter;
        boolean watched = intercepter != null && intercepter.isRequestOnIntercept(url, bizId);
        if (watched) {
            intercepter.networkOnStart(url, bizId, request.getRequestUUID());
        }
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            int[] code = new int[1];
            try {
                String body = execute(mapHost(url), method, policy.getCurrentTimeout(), request, code);
                final T parsed = request.parseResponse(body);
                if (watched) {
                    intercepter.networkOnSuccess(url, bizId, code[0], "");
                }
                mainHandler.post(() -> request.deliverResponse(parsed));
                return;
            } catch (VolleyError error) {
                try {
                    policy.retry(error);
                } catch (VolleyError last) {
                    if (watched) {
                        if (last.timeout) {
                            intercepter.networkOnTimeoutFail(url, bizId, method, 0, String.valueOf(last.getMessage()));
                        } else if (last.statusCode > 0) {
                            intercepter.networkOnCodeFail(url, bizId, method, "", last.statusCode, String.valueOf(last.getMessage()));
                        } else {
                            intercepter.networkOnFail(url, bizId, method, -1, String.valueOf(last.getMessage()));
                        }
                    }
                    mainHandler.post(() -> request.deliverError(last));
                    return;
                }
            }
        }
    }

    private static String execute(String url, String method, int timeoutMs, Request<?> request, int[] code) throws VolleyError {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // shouldCache only toggles HttpURLConnection's cache in this stub; Volley answers
            // cacheable requests from its own disk cache.
            conn.setUseCaches(request.shouldCache());
            if (request.useFrameworkEncryption() && !VolleySingleton.appId.isEmpty()) {
                conn.setRequestProperty("X-APISIX-APPID", VolleySingleton.appId);
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                // Every POST goes out with an empty body here, where Volley writes the request's
                // getBody().
                conn.getOutputStream().close();
            }
            code[0] = conn.getResponseCode();
            // Every non-2xx status goes through the retry policy here; Volley fails 4xx other than
            // 401 and 403 at once, and retries 5xx only when the request asks.
            if (code[0] < 200 || code[0] >= 300) {
                throw new VolleyError("HTTP " + code[0], null, code[0], false);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (SocketTimeoutException e) {
            throw new VolleyError("timeout", e, 0, true);
        } catch (IOException e) {
            throw new VolleyError(e.toString(), e, 0, false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
