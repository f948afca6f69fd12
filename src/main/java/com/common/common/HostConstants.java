/*
 * Lists each server with its biz name and host. NetLogic walks them all in declaration order, so a
 * new constant is resolved automatically.
 */
package com.common.common;

/**
 * The servers the app talks to, each with the biz id that its requests carry.
 */
public enum HostConstants {
    REMOTECFG("remotecfg", "remotecfg.example"),
    CDN("cdn", "oss.example"),
    DADS("dads", "dads.example");

    private final String bizName;
    private final String host;

    HostConstants(String bizName, String host) {
        this.bizName = bizName;
        this.host = host;
    }

    public String getBizName() {
        return bizName;
    }

    public static String hostOf(HostConstants constant) {
        return constant.host;
    }
}
