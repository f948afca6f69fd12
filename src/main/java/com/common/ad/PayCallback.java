/*
 * Receives purchase failures, server-result handoffs and event parameters from the payment code.
 */
package com.common.ad;

import java.util.Map;

public interface PayCallback {

    public void onFail(String orderId, int errorCode, String from, String msg);

    public void doServerResult(boolean needWait, Map<String, String> readyDataMap, Runnable runnable);

    public void doEvent(Map<String, String> paramsMap);

}
