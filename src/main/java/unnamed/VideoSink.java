/*
 * Declares the contract of a sink for video frames. Callers configure it with a StreamFormat,
 * start position, input type and effect list, queue frames by presentation time and drive output
 * through render. They also manage its output Surface, playback speed, scaling, stream offset and
 * end-of-stream signal.
 */
package unnamed;

import android.view.Surface;

import com.google.android.gms.internal.ads.zzaeb;

import java.util.List;

public interface VideoSink {
    boolean isEnded();

    boolean isReadyFor(boolean rendererReady);

    boolean queueFrame(long presentationTimeUs, FrameInfo frameInfo);

    boolean setFormat(StreamFormat streamFormat);

    Surface getInputSurface();

    void configure(StreamFormat streamFormat, long startPositionUs, int inputType, List effects);

    void disable();

    void enable();

    void flush();

    void setEffects(List effects);

    void setListener(Listener listener);

    void setOutputSurfaceInfo(Surface surface, SurfaceCallback surfaceCallback);

    void setPlaybackSpeed(float speed);

    void setScalingMode(int scalingMode);

    void setStreamOffsetUs(long offsetUs);

    void signalEndOfCurrentStream();

    void stopSendingFrames();

    void release();

    void setEnabled(boolean enabled);

    /**
     * The only method here that declares a checked exception, so only callers of render must
     * handle zzaeb.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws zzaeb;

    void setFrameMetadataListener(FrameMetadataListener frameMetadataListener);

    void join(boolean renderNextFrameImmediately);

    boolean isInitialized();

    void clearOutputSurfaceInfo();
}
