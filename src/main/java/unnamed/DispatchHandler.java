/*
 * Handler that keeps an int mode and checks it in dispatchMessage: in mode 2 every message goes
 * through handleDispatch, and in any other mode straight to Handler's own dispatch. handleDispatch
 * by default only calls the superclass dispatch, so a subclass that overrides it changes delivery
 * only in mode 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchHandler extends Handler
{
    public final int mode;

    /**
     * Mode defaults to 0 here, so messages skip handleDispatch.
     */
    public DispatchHandler(final Looper looper, final Handler.Callback callback) {
        this(looper, callback, 0);
        Looper.getMainLooper();
    }

    public DispatchHandler(final Looper looper, final Handler.Callback callback, final int mode) {
        super(looper, callback);
        this.mode = mode;
    }

    public DispatchHandler(final Looper looper, int mode, final boolean b) {
        super(looper);
        this.mode = mode;
    }

    public DispatchHandler(final Looper looper, final int mode) {
        super(looper);
        this.mode = mode;
        Looper.getMainLooper();
    }

    public void handleDispatch(final Message message) {
        super.dispatchMessage(message);
    }

    @Override
    public void dispatchMessage(final Message message) {
        switch (this.mode){
            case 2:
                this.handleDispatch(message);
                break;
            default:
                super.dispatchMessage(message);
        }
    }
}
