/*
 * Runs one of four static WebAdController operations on a posted thread, chosen by the action code
 * given at construction. Every operation receives the same three values in the same order: the
 * weak reference, the callback and the strongly held owner.
 */
package unnamed;

import java.lang.ref.WeakReference;

import p.haeg.adnetwork.Task2;
import p.haeg.adnetwork.WebAdController;

public final class DispatchRunnable4 implements Runnable
{
    public final int action;
    public final WebAdController owner;
    public final WeakReference ownerRef;
    public final Task2 callback;
    
    public DispatchRunnable4(final WebAdController owner, final WeakReference weakReference, final Task2 onCallBackForMRAIDEvents, final int action) {
        this.action = action;
        this.owner = owner;
        this.ownerRef = weakReference;
        this.callback = onCallBackForMRAIDEvents;
    }
    
    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                WebAdController.ensureUrl(this.ownerRef, this.callback, this.owner);
                break;
            }
            case 1: {
                WebAdController.forwardLocationFetch(this.ownerRef, this.callback, this.owner);
                break;
            }
            case 2: {
                WebAdController.forwardWithCallback(this.ownerRef, this.callback, this.owner);
                break;
            }
            // Any action other than 0, 1 or 2 goes to forwardTagQuery.
            default: {
                WebAdController.forwardTagQuery(this.ownerRef, this.callback, this.owner);
                break;
            }
        }
    }
}
