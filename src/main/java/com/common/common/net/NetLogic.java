/*
 * Resolves each server's host name in the background so that the lookups happen before the first
 * request.
 */
package com.common.common.net;

import com.common.common.HostConstants;
import com.common.common.utils.LogUtil;
import com.common.common.workmanager.ThreadWorkManager;

import java.net.InetAddress;

/**
 * Looks up the app's server hosts ahead of their first request, off the calling thread.
 */
public class NetLogic {
    private static final NetLogic instance = new NetLogic();

    public static NetLogic getInstance() {
        return instance;
    }

    public void loadSafelyHost() {
        // DNS lookups block, and Android forbids network work on the main thread, so the loop runs
        // on the shared pool.
        ThreadWorkManager.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (HostConstants host : HostConstants.values()) {
                    // Each host is caught on its own, so one failed lookup does not stop the rest.
                    // Results are only logged.
                    try {
                        InetAddress address = InetAddress.getByName(HostConstants.hostOf(host));
                        LogUtil.LogD("COM-NetLogic", host.getBizName() + " -> " + address.getHostAddress());
                    } catch (Exception e) {
                        LogUtil.LogD("COM-NetLogic", host.getBizName() + " unresolved: " + e.getMessage());
                    }
                }
            }
        });
    }
}
