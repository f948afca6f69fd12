/*
 * Process-wide mutable settings: debug starts off and the app kind starts as C_GAME_APP.
 */
package com.common.common;

public class AppConfig {
    public static boolean debug = false;
    public static AppType appType = AppType.C_GAME_APP;
}
