/*
 * Frame processor and message target that carries an int index; ZERO_INSTANCE is the shared
 * instance with index 0.
 */
package unnamed;

import android.media.MediaFormat;

public final class VideoFrameListener implements FrameProcessor, MessageTarget {
    public static final VideoFrameListener ZERO_INSTANCE = new VideoFrameListener(0);
    public final int index;

    public VideoFrameListener(int index) {
        this.index = index;
    }

    private final void onFrameDropped(long presentationTime, long releaseTime, StreamFormat streamFormat, MediaFormat mediaFormat) {
    }

    private final void onFrameRendered(long presentationTime, long releaseTime, StreamFormat streamFormat, MediaFormat mediaFormat) {
    }

    /**
     * Receives the presentation and release times together with the stream format and the platform
     * MediaFormat of the frame about to render.
     */
    @Override
    public final void onFrameAboutToBeRendered(long presentationTime, long releaseTime, StreamFormat streamFormat, MediaFormat mediaFormat) {
        int index = this.index;
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
        throw null;
    }
}
