/*
 * Timeline wrapper that fills windows from the wrapped timeline, then replaces the mediaEntry of
 * each window with the fixed entry given at construction.
 */
package unnamed;

public final class SeekableTimeline extends WrappingTimeline {
    public final MediaEntry window;

    public SeekableTimeline(TimelineSource source, MediaEntry entry) {
        super(source);
        this.window = entry;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow timelineWindow, long positionUs) {
        // The wrapped call runs first so that its mediaEntry is the one overwritten, and not the
        // other way round.
        this.timeline.getWindow(windowIndex, timelineWindow, positionUs);
        PlaybackConfig config = (timelineWindow.mediaEntry = this.window).playbackConfig;
        return timelineWindow;
    }
}
