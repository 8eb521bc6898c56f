/*
 * A lazily created, process-wide controller for the keep-alive scheduler. When the app enters the
 * foreground it starts the scheduler. When the app leaves, it removes the pending tick from the
 * scheduler's handler and clears that handler.
 */
package unnamed;

import android.os.Handler;

public final class KeepAliveController implements ForegroundListener {
    public static KeepAliveController instance;
    public KeepAliveTimer timer;
    public VolumeObserver lock;
    public float level;

    /**
     * Creates the instance with level 0 on the first call; later calls return that same object.
     */
    public static KeepAliveController getInstance() {
        KeepAliveController keepAliveController = instance;
        if (keepAliveController == null) {
            keepAliveController = new KeepAliveController();
            keepAliveController.level = 0.0f;
            instance = keepAliveController;
        }
        return keepAliveController;
    }

    @Override
    public final void onForegroundChanged(boolean z) {
        if (z) {
            KeepAliveScheduler.INSTANCE.getClass();
            KeepAliveScheduler.start();
            return;
        }
        KeepAliveScheduler.INSTANCE.getClass();
        Handler handler = KeepAliveScheduler.handler;
        // A null handler means there is nothing to cancel, so repeated background events do no
        // harm.
        if (handler != null) {
            handler.removeCallbacks(KeepAliveScheduler.tick);
            KeepAliveScheduler.handler = null;
        }
    }
}
