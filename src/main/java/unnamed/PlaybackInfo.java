/*
 * Immutable snapshot of a player's state: the timeline, current and loading period ids, timing,
 * track groups and selection, metadata, playback state, error, play-when-ready with its
 * suppression details, and playback parameters. Each with method copies every field into a new
 * instance and replaces only the named ones, so a holder can swap in a new snapshot while the old
 * one keeps its final values. Only the four position fields are volatile and not final.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzjd;

import java.util.List;

public final class PlaybackInfo {
    /**
     * Built from a fresh Object and -1. createInitial uses this same instance for both periodId
     * and loadingPeriodId.
     */
    public static final ResponseData UNSET_PERIOD_ID = new ResponseData(new Object(), -1L);
    public final ResponseData periodId;
    public final long startPositionUs;
    public final long durationUs;
    public final TrackSelection trackSelectorResult;
    public final MediaTimeline timeline;
    public final List staticMetadata;
    public final ResponseData loadingPeriodId;
    /**
     * Compared with 3 in isPlaybackReady; createInitial starts it at 1.
     */
    public final int playbackState;
    public final boolean isLoading;
    public final TrackGroupSet trackGroups;
    public final zzjd error;
    public final boolean playWhenReady;
    public final int playbackSuppressionReason;
    public final int playbackSuppressionCount;
    public final PlaybackParams playbackParameters;
    /**
     * Unlike the other fields, these four are not final, so they can be reassigned after
     * construction; volatile makes such writes visible to other threads reading the same snapshot.
     */
    public volatile long positionUs;
    public volatile long bufferedPositionUs;
    public volatile long totalBufferedDurationUs;
    public volatile long requestedContentPositionUs;

    public PlaybackInfo(
        MediaTimeline timeline,
        ResponseData periodId,
        long startPositionUs,
        long durationUs,
        int playbackState,
        zzjd error,
        boolean isLoading,
        TrackGroupSet trackGroups,
        TrackSelection trackSelectorResult,
        List staticMetadata,
        ResponseData loadingPeriodId,
        boolean playWhenReady,
        int playbackSuppressionReason,
        int playbackSuppressionCount,
        PlaybackParams playbackParameters,
        long positionUs,
        long bufferedPositionUs,
        long totalBufferedDurationUs,
        long requestedContentPositionUs
    ) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.durationUs = durationUs;
        this.playbackState = playbackState;
        this.error = error;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackSuppressionCount = playbackSuppressionCount;
        this.playbackParameters = playbackParameters;
        this.positionUs = positionUs;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.requestedContentPositionUs = requestedContentPositionUs;
    }

    public static PlaybackInfo createInitial(TrackSelection trackSelectorResult) {
        // Starts with an empty timeline, the unset period for both ids, the sentinel start
        // position and zero duration. State is 1, there is no error, it is not loading, and track
        // groups and metadata are empty. Play-when-ready is off with suppression reason 1 and
        // count 0, parameters are the defaults, and all positions are 0. Only the track selection
        // comes from the caller.
        return new PlaybackInfo(MediaTimeline.EMPTY, UNSET_PERIOD_ID, -9223372036854775807L, 0, 1, null, false, TrackGroupSet.EMPTY, trackSelectorResult, ArrayBackedList.EMPTY, UNSET_PERIOD_ID, false, 1, 0, PlaybackParams.DEFAULT, 0, 0, 0, 0);
    }

    /**
     * The parameter order differs from the constructor: totalBufferedDurationUs comes second and
     * bufferedPositionUs fifth, so callers must match arguments by position with care. Timeline,
     * state, error, loading flag, loading period id, play-when-ready fields, parameters and
     * positionUs are kept. requestedContentPositionUs is set to the current
     * SystemClock.elapsedRealtime() reading rather than copied.
     */
    public final PlaybackInfo withNewPeriod(ResponseData periodId, long totalBufferedDurationUs, long startPositionUs, long durationUs, long bufferedPositionUs, TrackGroupSet trackGroups, TrackSelection trackSelectorResult, List staticMetadata) {
        return new PlaybackInfo(this.timeline, periodId, startPositionUs, durationUs, this.playbackState, this.error, this.isLoading, trackGroups, trackSelectorResult, staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, bufferedPositionUs, totalBufferedDurationUs, SystemClock.elapsedRealtime());
    }

    /**
     * This and the single-field copies below pass every other field through unchanged, including
     * the volatile positions as they read at the moment of the call.
     */
    public final PlaybackInfo withTimeline(MediaTimeline timeline) {
        return new PlaybackInfo(timeline, this.periodId, this.startPositionUs, this.durationUs, this.playbackState, this.error, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    public final PlaybackInfo withPlaybackState(int playbackState) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.durationUs, playbackState, this.error, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    public final PlaybackInfo withError(zzjd error) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.durationUs, this.playbackState, error, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    public final PlaybackInfo withLoading(boolean isLoading) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.durationUs, this.playbackState, this.error, isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    public final PlaybackInfo withLoadingPeriodId(ResponseData loadingPeriodId) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.durationUs, this.playbackState, this.error, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    /**
     * Takes the two suppression values first and the flag last, unlike the constructor, which
     * takes the flag before them.
     */
    public final PlaybackInfo withPlayWhenReady(int playbackSuppressionReason, int playbackSuppressionCount, boolean playWhenReady) {
        return new PlaybackInfo(this.timeline, this.periodId, this.startPositionUs, this.durationUs, this.playbackState, this.error, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, playWhenReady, playbackSuppressionReason, playbackSuppressionCount, this.playbackParameters, this.positionUs, this.bufferedPositionUs, this.totalBufferedDurationUs, this.requestedContentPositionUs);
    }

    public final boolean isPlaybackReady() {
        // True only when state is 3, playWhenReady is set and the suppression count is 0. For
        // example, state 3 with playWhenReady true but a count of 1 gives false, whatever the
        // suppression reason.
        return this.playbackState == 3 && this.playWhenReady && this.playbackSuppressionCount == 0;
    }
}
