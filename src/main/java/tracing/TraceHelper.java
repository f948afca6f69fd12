/*
 * Times named spans: startTrace stores a start under the name, and stopTrace removes it and logs
 * the elapsed milliseconds.
 */
package tracing;

import android.os.SystemClock;

import com.common.common.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures named stretches of the app's work and logs how long each took.
 */
public class TraceHelper {
    public static final String ONLINE_CONFIG_TRACE = "online_config_trace";
    private static final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static void startTrace(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public static void stopTrace(String name) {
        // A stop with no matching start, or a second stop, logs nothing; starting a name twice
        // keeps only the later time.
        Long start = starts.remove(name);
        if (start != null) {
            LogUtil.PublicLogD("COM-TraceHelper", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
