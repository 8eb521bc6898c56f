/*
 * Runnable that reports a named renderer event with its start and end times to a media3 event
 * dispatcher. Kind 0 treats the target as the audio dispatcher, and any other kind treats it as
 * the video dispatcher. The fields are fixed at construction, so the report sends the values
 * captured then.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DispatchTask implements Runnable {
    public final Object target;
    public final long startTime;
    public final int kind;
    public final long endTime;
    public final String eventName;

    public DispatchTask(Object target, String eventName, long startTime, long endTime, int kind) {
        this.kind = kind;

        this.target = target;
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0 -> {
                // The target must match the kind: an audio dispatcher under kind 0, otherwise
                // run() fails with ClassCastException.
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher)
                        target;
                AudioRendererEventListener.EventDispatcher.m(eventDispatcher, this.eventName, this.startTime, this.endTime);
            }
            // Any nonzero kind takes the video path, not only 1.
            default -> {
                VideoRendererEventListener.EventDispatcher eventDispatcher =
                        (VideoRendererEventListener.EventDispatcher) target;
                VideoRendererEventListener.EventDispatcher.a(eventDispatcher, this.eventName, this.startTime, this.endTime);
            }
        }
    }
}
