package com.common.route.statistic.bugly;

/**
 * The crash-reporting provider whose config BuglyConfigHelper applies.
 */
public interface BuglyProvider {
}
