/*
 * Lists five gesture phases: none, drag, zoom, fling and animated zoom.
 */
package unnamed;

public enum GestureState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM;

    GestureState() {
    }
}
