/*
 * Packages one of two static BasePreloadManager calls as a Runnable. The manager, the media source
 * and a PreloadListener are captured at construction, so the call can run later on whichever
 * thread executes run().
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;

public final class PreloadRunnable implements Runnable {

    public final int kind;
    public final BasePreloadManager preloadManager;
    public final MediaSource mediaSource;
    public final PreloadListener listener;

    public PreloadRunnable(
        BasePreloadManager preloadManager,
        MediaSource mediaSource,
        PreloadListener preloadListener,
        int kind
    ) {
        this.kind = kind;
        this.preloadManager = preloadManager;
        this.mediaSource = mediaSource;
        this.listener = preloadListener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PreloadListener listener = this.listener;
        MediaSource mediaSource = this.mediaSource;
        BasePreloadManager preloadManager = this.preloadManager;

        // Kind 0 calls BasePreloadManager.a and any other kind calls BasePreloadManager.h, both
        // with the same three arguments in the same order.
        switch (kind) {
            case 0:
                BasePreloadManager.a(preloadManager, mediaSource, listener);
                return;
            default:
                BasePreloadManager.h(preloadManager, mediaSource, listener);
                return;
        }
    }
}
