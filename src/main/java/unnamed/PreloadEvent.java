/*
 * Media3 ListenerSet event that hands a preload failure to one listener, with switching_field
 * choosing which of two BasePreloadManager callbacks runs.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public final class PreloadEvent implements ListenerSet.Event {
    public final int switching_field;
    public final PreloadException exception;

    public PreloadEvent(PreloadException preloadException, int i) {
        this.switching_field = i;
        this.exception = preloadException;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // A value of 0 goes to BasePreloadManager.b and any other value goes to g. Both calls get
        // the same exception and obj cast to PreloadManagerListener, so a listener of another type
        // throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                BasePreloadManager.b(this.exception, (PreloadManagerListener) obj);
                return;
            default:
                BasePreloadManager.g(this.exception, (PreloadManagerListener) obj);
                return;
        }
    }
}
