/*
 * Passes a payment performance attribute map, as given, to StatisticsAgent under the fixed event
 * name pay_performance.
 */
package com.common.pay;

import java.util.HashMap;

import statistic.StatisticsAgent;

public class PayStatisticUtil {

    /**
     * Sends a payment-flow performance record as the pay_performance event.
     */
    public static void payPerformanceEvent(HashMap<String, Object> attrs) {
        StatisticsAgent.onNewEvent("pay_performance", attrs);
    }
}
