/*
 * Six kinds of video-ad report, matching the VideoAdCallback methods by name.
 */
package com.adv.ortb.video.event;

/**
 * What a video ad reports while it plays.
 */
public enum VideoReportEvent {
    CLICK_EVENT,
    DISPLAY_EVENT,
    REWARD_EVENT,
    CLOSE_EVENT,
    COMPLETE_EVENT,
    SHOW_ERROR_EVENT
}
