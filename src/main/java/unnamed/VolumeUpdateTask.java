/*
 * Runnable that pushes a volume level to web views. It first stores the level on the keep-alive
 * controller reached through the owner's observer. It then calls setDeviceVolume, with the level
 * and the target's name, on the view of every timer entry.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeUpdateTask implements Runnable {
    public final float volume;
    public final DisconnectListener owner;

    public VolumeUpdateTask(DisconnectListener disconnectListener, float f) {
        this.volume = f;
        this.owner = disconnectListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float f = this.volume;
        VolumeObserver volumeObserver = (VolumeObserver) this.owner.observer;
        KeepAliveController keepAliveController = volumeObserver.listener;
        keepAliveController.level = f;
        VolumeTimer volumeTimer = keepAliveController.timer;
        // A missing timer is replaced by the shared default and stored, so later runs reuse it.
        // With no entries, only the level is updated.
        if (volumeTimer == null) {
            volumeTimer = VolumeTimer.DEFAULT;
            keepAliveController.timer = volumeTimer;
        }
        // unmodifiableCollection is a read-only view that still reflects the underlying entries;
        // it is not a snapshot.
        Iterator it = Collections.unmodifiableCollection(volumeTimer.entries).iterator();
        while (it.hasNext()) {
            VolumeTarget volumeTarget = ((TimerEntry) it.next()).target;
            WebViewHelper webViewHelper = WebViewHelper.INSTANCE;
            WebView view = volumeTarget.getView();
            String name = volumeTarget.name;
            // f is boxed to a Float inside the argument array.
            webViewHelper.callMethod(view, "setDeviceVolume", new Object[]{f, name});
        }
    }
}
