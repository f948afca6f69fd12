/*
 * Static handlers that take a player listener followed by one event's data. Every body is empty,
 * so a call has no effect and keeps no state. AnalyticsEventHelper forwards seven of its events
 * here.
 */
package app.player.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.a0_2;
import io.odeeo.internal.b.i0_2;
import io.odeeo.internal.b.k0_2;
import io.odeeo.internal.b.l0_2;
import io.odeeo.internal.b.y0_2;
import io.odeeo.internal.b.z0;
import io.odeeo.internal.b.z_2;
import io.odeeo.internal.n0.h_2;
import io.odeeo.internal.n0.j_2;

/**
 * Final with only static members, so it is used without an instance.
 */
public final class LegacyEventHelper {
    public static void onPlayerError(l0_2.c_2 listener, @Nullable i0_2 error) {}

    public static void onSkipSilenceChanged(l0_2.c_2 listener, boolean skipSilenceEnabled) {
    }

    public static void onSeekBackIncrementChanged(l0_2.c_2 listener, long seekBackIncrementMs) {}

    public static void onAudioAttributesChanged(l0_2.c_2 listener, k0_2 audioAttributes) {}

    public static void onRepeatModeChanged(l0_2.c_2 listener, int repeatMode) {}

    public static void onMediaItemTransition(l0_2.c_2 listener, @Nullable z_2 mediaItem, int reason) {}

    @Deprecated
    public static void onEventProcessed(l0_2.c_2 listener) {}

    public static void onTimelineChanged(l0_2.c_2 listener, z0 timeline) {}

    public static void onAvailableCommandsChanged(l0_2.c_2 listener, l0_2.b_2 availableCommands) {
    }

    @Deprecated
    public static void onPlayerStateChanged(l0_2.c_2 listener, boolean playWhenReady, int playbackState) {
    }

    @Deprecated
    public static void onLoadingChanged(l0_2.c_2 listener, boolean isLoading) {}

    public static void onPlaybackStateChanged(l0_2.c_2 listener, int playbackState) {
    }

    public static void onSeekForwardIncrementChanged(l0_2.c_2 listener, long seekForwardIncrementMs) {
    }

    public static void onPositionDiscontinuity(
            l0_2.c_2 listener,
            l0_2.f_2 oldPosition,
            l0_2.f_2 newPosition,
            int reason) {
    }

    public static void onMaxSeekToPreviousPositionChanged(
            l0_2.c_2 listener, long maxSeekToPreviousPositionMs) {
    }

    public static void onShuffleModeChanged(l0_2.c_2 listener, boolean shuffleModeEnabled) {
    }

    @Deprecated
    public static void onLoadInfoChanged(
            l0_2.c_2 listener, io.odeeo.internal.a0.l0_2 loadEventInfo, h_2 mediaLoadData) {
    }

    public static void onPlayWhenReadyChanged(l0_2.c_2 listener, boolean playWhenReady) {
    }

    public static void onPlaylistMetadataChanged(
            l0_2.c_2 listener, y0_2 playlistMetadata, int reason) {
    }

    public static void onPlayerErrorChanged(l0_2.c_2 listener, i0_2 error) {}

    /**
     * Target of AnalyticsEventHelper.onMediaLoad, which passes the load data through unchanged.
     */
    public static void onMediaLoad(l0_2.c_2 listener, j_2 mediaLoadData) {}

    @Deprecated
    public static void onPlaybackState(l0_2.c_2 listener, int state) {
    }

    public static void onMediaMetadataChanged(l0_2.c_2 listener, a0_2 mediaMetadata) {}

    public static void onPositionInfoChanged(l0_2.c_2 listener, l0_2 newPosition, l0_2.d_2 reason) {
    }

    public static void onMediaItemChanged(l0_2.c_2 listener, a0_2 mediaItem) {}

    /**
     * Has no counterpart among the AnalyticsEventHelper methods.
     */
    public static void onPlaybackSuppressionReasonChanged(
            l0_2.c_2 listener, boolean isSuppressed, int suppressionReason) {

    }

    /**
     * Takes only the volume, while the AnalyticsEventHelper method of the same name also carries a
     * muted value.
     */
    public static void onDeviceVolumeChanged(l0_2.c_2 listener, int volume) {

    }
}
