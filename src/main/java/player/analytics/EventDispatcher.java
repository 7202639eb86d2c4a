/*
 * Offers one static method per AnalyticsListener callback, each taking the listener first and then
 * that callback's arguments. No body does anything, so a call neither forwards to the listener nor
 * changes any state, and a null argument does not throw here. Methods marked @Deprecated make the
 * compiler warn callers that use them.
 */
package player.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import java.io.IOException;
import java.util.List;

/**
 * Empty default implementations of the {@link AnalyticsListener} callbacks.
 */
public final class EventDispatcher {

    /**
     * events names the event flags that fired together for player; neither is read, so batch
     * handling adds nothing on top of the single callbacks.
     */
    public static void onEvents(AnalyticsListener listener, Player player, AnalyticsListener.Events events) {
    }

    /**
     * Receives only the event time and discards it.
     */
    public static void onIdle(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * The volume level is dropped, and since the class keeps no fields, no comparison with an
     * earlier level is possible.
     */
    public static void onVolumeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, float volume) {
    }

    /**
     * state would be one of the Player.STATE_ constants, but no value is checked, so any int is
     * accepted.
     */
    public static void onPlaybackStateChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int state) {
    }

    /**
     * Surface width and height are not validated, so zero or negative sizes pass through without
     * error.
     */
    public static void onSurfaceSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int width, int height) {
    }

    @Deprecated
    public static void onVideoSizeAndRatioChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /**
     * droppedFrames covers a span of elapsedMs milliseconds; no drop rate is derived, so a zero
     * elapsedMs causes no division.
     */
    public static void onDroppedVideoFrames(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
    }

    /**
     * None of the three load figures is stored, so no bandwidth history builds up across calls.
     */
    public static void onBandwidthEstimate(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    }

    @Deprecated
    public static void onDecoderInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, Format format) {
    }

    @Deprecated
    public static void onDecoderDisabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    @Deprecated
    public static void onTrackDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
    }

    /**
     * Paired with onSeekCompleted, but since neither keeps state, no seek duration can be measured
     * from the two.
     */
    public static void onSeekStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long positionMs) {
    }

    /**
     * positionUs is in microseconds, unlike the millisecond positions of the seek callbacks, and
     * it is dropped together with bufferedBytes.
     */
    public static void onAudioPositionAdvancing(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long positionUs, int bufferedBytes) {
    }

    @Deprecated
    public static void onVideoInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format) {
    }

    /**
     * reuseEvaluation tells whether an existing decoder could take the new format, and it is
     * ignored like the format itself.
     */
    public static void onVideoInputFormatChangedWithReuse(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation) {
    }

    /**
     * The error is neither rethrown nor logged, so a call here leaves no trace of the failure.
     */
    public static void onPlayerError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, PlaybackException error) {
    }

    public static void onAudioAttributesChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    }

    /**
     * The final counters of the disabled audio renderer arrive here and are not read.
     */
    public static void onAudioDisabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    public static void onPlaybackParametersChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    /**
     * availableCommands is not inspected, so no command set is cached.
     */
    public static void onAvailableCommandsChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {
    }

    /**
     * oldPosition and newPosition describe the jump and reason gives its cause; none of them is
     * compared or kept.
     */
    public static void onPositionDiscontinuity(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void onMetadata(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    /**
     * Both track arrays are ignored, so a track change leaves nothing behind.
     */
    public static void onTracksChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    /**
     * Since no load is stored, later onLoadCanceled or onLoadError calls cannot be matched to this
     * start.
     */
    public static void onLoadStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    /**
     * The IOException and the wasCanceled flag are dropped, and no error is raised from here.
     */
    public static void onLoadError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    public static void onDownstreamFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /**
     * videoSize is not read, so a zero-sized video is accepted like any other.
     */
    public static void onVideoSizeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    }

    /**
     * mediaItem and reason are not stored, so the current item cannot be recalled later.
     */
    public static void onMediaItemTransition(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    }

    public static void onPlaylistMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    /**
     * DRM session errors end here, with no logging or rethrow.
     */
    public static void onDrmSessionManagerError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    /**
     * output and renderTimeMs are ignored, so no first-frame latency is derived.
     */
    public static void onRenderedFirstFrame(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
    }

    public static void onAudioDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    @Deprecated
    public static void onDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    }

    /**
     * initializedTimestampMs and initializationDurationMs are dropped, so decoder start-up cost is
     * not measured.
     */
    public static void onAudioDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Deprecated
    public static void onCues(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, List cues) {
    }

    /**
     * Changes to isPlaying are neither counted nor timed.
     */
    public static void onIsPlayingChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    }

    public static void onPlayWhenReadyChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    }

    public static void onDrmSessionReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * repeatMode is an int mode constant that goes unchecked.
     */
    public static void onRepeatModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int repeatMode) {
    }

    /**
     * Only a data type, a duration and a byte count arrive here, without a LoadEventInfo, and none
     * of them is summed.
     */
    public static void onLoadCompleted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int dataType, long loadDurationMs, long bytesLoaded) {
    }

    @Deprecated
    public static void onDecoderEnabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
    }

    public static void onSeekCompleted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long positionMs) {
    }

    @Deprecated
    public static void onAudioInputFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format) {
    }

    /**
     * Audio counterpart of the video WithReuse callback; reuseEvaluation is ignored here too.
     */
    public static void onAudioInputFormatChangedWithReuse(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation) {
    }

    public static void onVideoDisabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    public static void onUpstreamDiscarded(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onUpstreamFormatChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    public static void onMediaMetadataChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    public static void onAudioSinkError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    public static void onVideoDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    @Deprecated
    public static void onDecoderReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long releasedTimestampMs) {
    }

    public static void onVideoDecoderInitialized(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public static void onIsLoadingChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    @Deprecated
    public static void onPlaybackSuppressionReasonChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean suppressed, int reason) {
    }

    public static void onDrmKeysRestored(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * removedCount is not checked, so zero or negative counts are accepted.
     */
    public static void onDrmKeysRemoved(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int removedCount) {
    }

    public static void onAudioSessionTimeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, long timeMs) {
    }

    public static void onVideoEnabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    /**
     * Canceled loads are not matched to their onLoadStarted call.
     */
    public static void onLoadCanceled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onVideoCodecError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    @Deprecated
    public static void onSkipSilenceEnabledChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    }

    @Deprecated
    public static void onSurfaceDestroyed(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    public static void onSkipSilenceChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int value) {
    }

    public static void onAudioEnabled(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    /**
     * Audio codec errors end here unlogged, like video codec errors.
     */
    public static void onAudioCodecError(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, Exception error) {
    }

    /**
     * Both shuffle callbacks take the same boolean; neither reads it, so calling both has no
     * effect.
     */
    public static void onShuffleModeChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    /**
     * Releasing the player triggers no cleanup, since this class holds nothing to free.
     */
    public static void onPlayerReleased(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * audioSessionId is not kept, so later calls cannot look it up.
     */
    public static void onAudioSessionIdChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    public static void onShuffleModeEnabledChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    public static void onPlaybackStarted(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    @Deprecated
    public static void onTimelineChanged(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int reason) {
    }

    @Deprecated
    public static void onRenderersReady(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * state is an int that is not checked against any range.
     */
    public static void onDrmSessionAcquired(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int state) {
    }

    @Deprecated
    public static void onPlaybackEnded(AnalyticsListener listener, AnalyticsListener.EventTime eventTime) {
    }

    /**
     * loopCount is not accumulated, so repeated loops leave no running total.
     */
    public static void onPlaybackLooped(AnalyticsListener listener, AnalyticsListener.EventTime eventTime, int loopCount) {
    }
}
