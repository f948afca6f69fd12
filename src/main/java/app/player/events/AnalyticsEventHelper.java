/*
 * Static, stateless entry points for player events. Each takes the event's time object first,
 * followed by that event's details. Seven of them pass their arguments on to the matching
 * LegacyEventHelper method. The rest have empty bodies and return at once, so calling them changes
 * nothing.
 */
package app.player.events;

import androidx.annotation.Nullable;

import io.odeeo.internal.b.a0_2;
import io.odeeo.internal.b.i0_2;
import io.odeeo.internal.b.k0_2;
import io.odeeo.internal.b.l0_2;
import io.odeeo.internal.b.m_2;
import io.odeeo.internal.b.y0_2;
import io.odeeo.internal.b.z0;
import io.odeeo.internal.b.z_2;
import io.odeeo.internal.d.d_2;
import io.odeeo.internal.n0.h_2;
import io.odeeo.internal.n0.j_2;
import io.odeeo.internal.s.a_2;

import java.util.List;

/**
 * Final with only static members, so it is never subclassed and needs no instance.
 */
public final class AnalyticsEventHelper {
    public static void  onAudioDecoderCounters(l0_2.e_2 eventTime, a_2 decoderCounters) {}

    public static void onAvailableCommandsChanged(l0_2.e_2 eventTime, l0_2.b_2 availableCommands) {}

    public static void onPlayWhenReadyChanged(l0_2.e_2 eventTime, int reason, boolean playWhenReady) {}

    @Deprecated
    public static void onLoadingChanged(l0_2.e_2 eventTime, boolean isLoading) {
        // Passes both arguments through unchanged to the legacy handler of the same name.
        LegacyEventHelper.onLoadingChanged(eventTime, isLoading);
    }

    public static void onSeekForwardIncrementChanged(l0_2.e_2 eventTime, long seekForwardIncrementMs) {
        // Forwarded to the legacy helper, whereas the matching seek-back method below has an empty
        // body.
        LegacyEventHelper.onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
    }

    public static void onShuffleModeChanged(l0_2.e_2 eventTime, boolean shuffleModeEnabled) {}

    public static void onPositionInfoChanged(l0_2.e_2 eventTime, l0_2 newPosition, l0_2.d_2 reason) {}

    public static void onMediaMetadataChanged(l0_2.e_2 eventTime, a0_2 mediaMetadata) {}

    public static void onVolumeChanged(l0_2.e_2 eventTime, float volume) {}

    public static void onSeekBackIncrementChanged(l0_2.e_2 eventTime, long seekBackIncrementMs) {}

    public static void onMaxSeekToPreviousPositionChanged(l0_2.e_2 eventTime, long maxSeekToPreviousPositionMs) {}

    public static void onTimelineChanged(l0_2.e_2 eventTime, z0 timeline) {}

    public static void onVideoDecoderCounters(l0_2.e_2 eventTime, d_2 decoderCounters) {}

    public static void onPlayerStateChanged(l0_2.e_2 eventTime, boolean playWhenReady, int playbackState) {}

    public static void onMetadata(l0_2.e_2 eventTime, m_2 metadata) {}

    public static void onPlayerError(l0_2.e_2 eventTime, i0_2 error) {}

    @Deprecated
    public static void onEventProcessed(l0_2.e_2 eventTime) {
        LegacyEventHelper.onEventProcessed(eventTime);
    }

    public static void onMediaLoad(l0_2.e_2 eventTime, j_2 mediaLoadData) {
        LegacyEventHelper.onMediaLoad(eventTime, mediaLoadData);
    }

    @Deprecated
    public static void onPlaybackStatusChanged(l0_2.e_2 eventTime, boolean playWhenReady, int playbackStatus) {
        // Forwards to LegacyEventHelper.onPlayerStateChanged rather than a method of its own name.
        // It keeps the argument order, with playWhenReady first and the status second.
        LegacyEventHelper.onPlayerStateChanged(eventTime, playWhenReady, playbackStatus);
    }

    public static void onRepeatModeChanged(l0_2.e_2 eventTime, int repeatMode) {}

    public static void onPlayerErrorChanged(l0_2.e_2 eventTime, @Nullable i0_2 error) {}

    @Deprecated
    public static void onPlaybackState(l0_2.e_2 eventTime, int state) {
        // Forwarded with the state value untouched.
        LegacyEventHelper.onPlaybackState(eventTime, state);
    }

    public static void onPlaybackStateChanged(l0_2.e_2 eventTime, int playbackState) {}

    public static void onIsPlayingChanged(l0_2.e_2 eventTime, boolean isPlaying) {}

    public static void onPlaylistMetadataChanged(l0_2.e_2 eventTime, y0_2 mediaMetadata, int reason) {}

    /**
     * Takes a raw List, so any element type is accepted without a compile-time check.
     */
    public static void onCues(l0_2.e_2 eventTime, List cues) {}

    /**
     * The load info type is written fully qualified because its simple name l0_2 already refers to
     * the imported player type.
     */
    @Deprecated
    public static void onLoadInfoChanged(
            l0_2.e_2 eventTime, io.odeeo.internal.a0.l0_2 loadEventInfo, h_2 mediaLoadData) {
        LegacyEventHelper.onLoadInfoChanged(eventTime, loadEventInfo, mediaLoadData);
    }

    public static void onPositionDiscontinuity(
            l0_2.e_2 eventTime,
            l0_2.f_2 oldPosition,
            l0_2.f_2 newPosition,
            int reason) {
    }

    public static void onMediaItemChanged(l0_2.e_2 eventTime, a0_2 mediaItem) {}

    public static void onDrmSessionReleased(l0_2.e_2 eventTime) {}

    public static void onDrmSessionAcquired(l0_2.e_2 eventTime, int state) {}

    public static void onAudioAttributesChanged(l0_2.e_2 eventTime, k0_2 audioAttributes) {
    }

    /**
     * Fully qualified for the same reason: the imported m_2 is a different class, the one used by
     * onMetadata.
     */
    public static void onVideoSizeChanged(l0_2.e_2 eventTime, io.odeeo.internal.r0.m_2 videoSize) {}

    public static void onDroppedFrames(l0_2.e_2 eventTime, int count) {
    }

    public static void onSkipSilenceEnabledChanged(l0_2.e_2 eventTime, boolean skipSilenceEnabled) {}

    public static void onIsLoadingChanged(l0_2.e_2 eventTime, boolean isLoading) {}

    public static void onMediaItemTransition(l0_2.e_2 eventTime, @Nullable z_2 mediaItem, int reason) {

    }

    public static void onDeviceVolumeChanged(l0_2.e_2 eventTime, int volume, int muted) {

    }
}
