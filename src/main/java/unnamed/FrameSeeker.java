/*
 * Contract for starting a frame at a long position in an InputSource, returning a SeekResult;
 * cancelFrame does nothing unless an implementer overrides it.
 */
package unnamed;

public interface FrameSeeker {
    default void cancelFrame() {
    }

    SeekResult beginFrame(InputSource input, long position);
}
