/*
 * Provides a static hook that takes a crash-report provider, a type and a raw map; its body is
 * empty.
 */
package report.bugly;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public final class BuglyConfigHelper {
    public static void applyConfig(BuglyProvider provider, String type, Map params) {
    }
}
