/*
 * Callbacks for a VisualSource's events, pause and jump-time changes, and visibility changes.
 */
package unnamed;

public interface StateListener {
    void onEvent(StateEvent event, VisualSource visualStateSource, boolean shouldPreserveState);
    void onStateChanged(VisualSource visualStateSource, boolean isPaused, int timeToJumpInMs);
    void onVisibilityChanged(VisualSource source, boolean isVisible);
}
