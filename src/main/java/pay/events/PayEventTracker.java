/*
 * Measures how long each stage of the pay flow takes. Each start method stores the current time
 * under an event name in performanceStartTimes. The matching end method builds result attributes
 * and passes them to reportDuration, which sends the action, the elapsed milliseconds and those
 * attributes to PayStatisticUtil.payPerformanceEvent. The end methods for after_pay, order_verify,
 * pay_result and send_property report only when the order id matches the one remembered at start;
 * all_scene matches the id stored by a successful endCreateOrder. Each of these clears its
 * remembered id after reporting. startCreateOrderPre must run first for all_scene, before_pay and
 * create_order_pre to have a start time. All tracking is switched by enable_pay_performance, read
 * once at class load.
 */
package pay.events;

import android.text.TextUtils;

import com.common.common.utils.ConvertUtils;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.helper.OnlineConfigHelper;

/**
 * 支付链路性能埋点统计
 */
public class PayEventTracker {

    public static String createOrderEvent = "create_order";
    public static String payResultEvent = "pay_result";
    public static String allSceneEvent = "all_scene";
    public static String orderVerifyEvent = "order_verify";
    private static String payPerformanceConfigKey = "enable_pay_performance";
    public static String beforePayEvent = "before_pay";
    public static String callPaySdkApiEvent = "call_pay_sdk_api";
    public static String createOrderPreEvent = "create_order_pre";
    public static String sendPropertyEvent = "send_property";
    public static String afterPayEvent = "after_pay";

    /**
     * Holds one start time per event name. A second start before the end overwrites the first, and
     * reportDuration removes the entry.
     */
    private static ConcurrentHashMap<String, Long> performanceStartTimes = new ConcurrentHashMap<>();
    /**
     * The fallback is 1, so tracking is on unless the online config gives another value; the flag
     * is fixed for the life of the process.
     */
    private static boolean performanceEnabled = ConvertUtils.ObjectToIntDef(OnlineConfigHelper
            .getOnlineConfigParams(payPerformanceConfigKey), 1) == 1;

    /**
     * Order ids remembered by the start methods, and by endCreateOrder for allSceneOrderId. An end
     * call with a different id reports nothing and leaves the timer in place.
     */
    private static String allSceneOrderId = "";
    private static String payResultOrderId = "";
    private static String orderVerifyOrderId = "";
    private static String sendPropertyOrderId = "";
    private static String afterPayOrderId = "";

    /** 仅当订单号与 afterPayStart 记录的一致时上报 **/
    public static void afterPayEnd(boolean success, String orderId) {
        // A null or mismatched id skips the report, and the start time stays until the next
        // afterPayStart overwrites it.
        if (orderId != null && TextUtils.equals(orderId, afterPayOrderId)) {
            Map<String, Object> attrs = new HashMap<>();
            if (success) {
                attrs.put("result", "success");
            } else {
                attrs.put("result", "failed");
            }
            attrs.put("dbt_orderId", orderId);
            reportDuration(afterPayEvent, attrs);
            afterPayOrderId = "";
        }
    }

    public static void afterPayStart(String orderId) {
        afterPayOrderId = orderId;
        recordStart(afterPayEvent);
    }

    /** 仅当订单号与 endCreateOrder 记录的一致时上报 **/
    public static void endAllScene(boolean success, String orderId, String failScene) {
        // Unlike the other gated end methods, this one does not reject a null orderId. The report
        // needs the id that endCreateOrder stored on success, which a failed create-order never
        // sets.
        if (TextUtils.equals(orderId, allSceneOrderId)) {
            Map<String, Object> attrs = new HashMap<>();
            if (success) {
                attrs.put("result", "success");
            } else {
                attrs.put("result", "failed");
                attrs.put("fail_scene", failScene); // 失败场景
            }
            if (!TextUtils.isEmpty(orderId)) {
                attrs.put("dbt_orderId", orderId);
            }
            reportDuration(allSceneEvent, attrs);
            allSceneOrderId = "";
        }
    }

    /**
     * Reports without any order-id check whenever before_pay has a start time, which only
     * startCreateOrderPre records. The orderId is attached only when it is non-empty.
     */
    public static void endBeforePay(boolean success, String orderId, String failScene) {
        Map<String, Object> attrs = new HashMap<>();
        if (success) {
            attrs.put("result", "success");
        } else {
            attrs.put("result", "failed");
            attrs.put("fail_scene", failScene); // 失败场景
        }
        if (!TextUtils.isEmpty(orderId)) {
            attrs.put("dbt_orderId", orderId);
        }
        reportDuration(beforePayEvent, attrs);
    }

    public static void endCallPaySdkApi(boolean success, String orderId) {
        Map<String, Object> attrs = new HashMap<>();
        if (success) {
            attrs.put("result", "success");
        } else {
            attrs.put("result", "failed");
        }
        attrs.put("dbt_orderId", orderId);
        reportDuration(callPaySdkApiEvent, attrs);
    }

    /** 成功时记录订单号，供 endAllScene 校验 **/
    public static void endCreateOrder(boolean success, String orderId) {
        // Only a successful create-order passes its order id on to endAllScene; a failure reports
        // without dbt_orderId.
        Map<String, Object> attrs = new HashMap<>();
        if (success) {
            attrs.put("result", "success");
            attrs.put("dbt_orderId", orderId);
            allSceneOrderId = orderId;
        } else {
            attrs.put("result", "failed");
        }
        reportDuration(createOrderEvent, attrs);
    }

    public static void endCreateOrderPre() {
        Map<String, Object> attrs = new HashMap<>();
        reportDuration(createOrderPreEvent, attrs);
    }

    public static void endOrderVerify(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, orderVerifyOrderId)) {
            Map<String, Object> attrs = new HashMap<>();
            if (success) {
                attrs.put("result", "success");
            } else {
                attrs.put("result", "failed");
            }
            attrs.put("dbt_orderId", orderId);
            reportDuration(orderVerifyEvent, attrs);
            orderVerifyOrderId = "";
        }
    }

    public static void endPayResult(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, payResultOrderId)) {
            Map<String, Object> attrs = new HashMap<>();
            if (success) {
                attrs.put("result", "success");
            } else {
                attrs.put("result", "failed");
            }
            attrs.put("dbt_orderId", orderId);
            reportDuration(payResultEvent, attrs);
            payResultOrderId = "";
        }
    }

    public static void endSendProperty(boolean success, String orderId) {
        if (orderId != null && TextUtils.equals(orderId, sendPropertyOrderId)) {
            Map<String, Object> attrs = new HashMap<>();
            if (success) {
                attrs.put("result", "success");
            } else {
                attrs.put("result", "failed");
            }
            attrs.put("dbt_orderId", orderId);
            reportDuration(sendPropertyEvent, attrs);
            sendPropertyOrderId = "";
        }
    }

    public static void startCallPaySdkApi() {
        recordStart(callPaySdkApiEvent);
    }

    public static void startCreateOrder() {
        recordStart(createOrderEvent);
    }

    /**
     * Starts the all_scene and before_pay timers together with create_order_pre, so those
     * durations run from this point.
     */
    public static void startCreateOrderPre() {
        recordStart(allSceneEvent);
        recordStart(beforePayEvent);
        recordStart(createOrderPreEvent);
    }

    public static void startOrderVerify(String orderId) {
        orderVerifyOrderId = orderId;
        recordStart(orderVerifyEvent);
    }

    public static void startPayResult(String orderId) {
        payResultOrderId = orderId;
        recordStart(payResultEvent);
    }

    public static void startSendProperty(String orderId) {
        sendPropertyOrderId = orderId;
        recordStart(sendPropertyEvent);
    }

    private static void recordStart(String action) {
        // When tracking is off nothing is stored, which also makes every reportDuration call
        // return early.
        if (performanceEnabled) {
            performanceStartTimes.put(action, System.currentTimeMillis());
        }
    }

    /**
     * 上报耗时数据
     */
    private static void reportDuration(String action, Map<String, Object> customAttrs) {
        // Nothing is sent without a stored start, whether the stage was never started, tracking is
        // off, or it was already reported.
        if (!performanceEnabled || !performanceStartTimes.containsKey(action)) {
            return;
        }

        long startTime = performanceStartTimes.get(action);

        long durationMs = System.currentTimeMillis() - startTime;
        // For example, a start at 1000 ms and an end at 1250 ms sends _duration_ms 250. A zero or
        // negative difference sends nothing but still clears the start.
        if (durationMs > 0) {
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("action", action);
            attrs.put("_duration_ms", durationMs);
            // Custom attributes are added last, so a key equal to action or _duration_ms would
            // replace those values.
            attrs.putAll(customAttrs);
            PayStatisticUtil.payPerformanceEvent(attrs);
        }
        performanceStartTimes.remove(action);
    }
}
