/*
 * Times network requests by URL and turns each outcome into one request_event map, sent through
 * StatisticsAgent. requestStart stores a start time under the URL. Each outcome method builds its
 * map with outcome, which takes that start time and adds the elapsed milliseconds, then adds its
 * own fields. canBizIdUpload reads the packaged constants on every call; the recording methods do
 * not check it themselves.
 */
package statistic;

import android.os.SystemClock;

import com.common.common.AdsConstantHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the app's network requests for the biz ids on the white list and sends each outcome as a
 * request_event. Both come from the packaged constants NET_STATISTIC_ENABLE (default true) and
 * NET_STATISTIC_BIZIDS (comma-separated, default "remotecfg").
 */
public class NetworkStatistics {
    private static final NetworkStatistics instance = new NetworkStatistics();
    /**
     * Keyed by URL, so two requests to the same URL in flight together share one entry and the
     * later start overwrites the earlier. The concurrent map lets starts and outcomes arrive on
     * different threads.
     */
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static NetworkStatistics getInstance() {
        return instance;
    }

    public boolean isStatisticEnabled() {
        return AdsConstantHelper.getAdsContantValueBool("NET_STATISTIC_ENABLE", true);
    }

    public List<String> getBizIdWhiteList() {
        // The constant is re-read and re-split on every call. Example: "remotecfg, ,ads" gives
        // [remotecfg, ads], because pieces are trimmed and blank ones are dropped.
        String ids = AdsConstantHelper.getAdsContantValueString("NET_STATISTIC_BIZIDS", "remotecfg");
        List<String> list = new ArrayList<>();
        for (String id : Arrays.asList(ids.split(","))) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    public boolean canBizIdUpload(String bizId) {
        // Both constants are checked again on each call, so a change to them takes effect at the
        // next check.
        return isStatisticEnabled() && getBizIdWhiteList().contains(bizId);
    }

    public void requestStart(String url, String msg, String bizId) {
        // Only the URL and the start time are kept; msg and bizId are ignored here.
        startTimes.put(url, SystemClock.elapsedRealtime());
    }

    public void requestSuccess(String url, String msg, String bizId, int responseCode) {
        HashMap<String, Object> map = outcome(url, bizId, "success", msg);
        map.put("response_code", responseCode);
        sendRequestEventToServerByMap(map);
    }

    public void notifyRequestNormalFail(String url, String msg, String bizId, String method, int errorCode) {
        HashMap<String, Object> map = outcome(url, bizId, "fail", msg);
        map.put("method", method);
        map.put("error_code", errorCode);
        sendRequestEventToServerByMap(map);
    }

    public void notifyRequestTimeoutFail(String url, String msg, String method, int errorCode) {
        // A timeout carries no biz id, so its event has no bizid key.
        HashMap<String, Object> map = outcome(url, null, "timeout", msg);
        map.put("method", method);
        map.put("error_code", errorCode);
        sendRequestEventToServerByMap(map);
    }

    public void notifyRequestCodeFail(String url, String msg, String bizId, String method, String postData, int responseCode) {
        HashMap<String, Object> map = outcome(url, bizId, "code_fail", msg);
        map.put("method", method);
        map.put("post_data", postData);
        map.put("response_code", responseCode);
        sendRequestEventToServerByMap(map);
    }

    private HashMap<String, Object> outcome(String url, String bizId, String status, String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("host", url);
        if (bizId != null) {
            map.put("bizid", bizId);
        }
        map.put("request_status", status);
        map.put("msg", msg);
        // Removing the entry means a second outcome for the same URL reports no duration, and
        // neither does an outcome with no start. Example: a start at 1000 ms and an outcome at
        // 1350 ms give _duration_ms 350.
        Long start = startTimes.remove(url);
        if (start != null) {
            map.put("_duration_ms", SystemClock.elapsedRealtime() - start);
        }
        return map;
    }

    /**
     * Public, so callers can also send their own maps under the request_event name.
     */
    public void sendRequestEventToServerByMap(HashMap<String, Object> map) {
        StatisticsAgent.onNewEvent("request_event", map);
    }
}
