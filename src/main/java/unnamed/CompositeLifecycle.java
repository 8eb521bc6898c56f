/*
 * Fans lifecycle calls out to a list of Lifecycle2 children, in list order. startAll and
 * healthCheck forward to each child on every call, and healthCheck merges the per-child results
 * into one ResultCode through ResultCode.ofAll. shutdown does the same, but only on its first
 * call; an atomic flag guards it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CompositeLifecycle implements Lifecycle2 {
    /**
     * The list is stored as given, so later changes the caller makes to it change which children
     * are called.
     */
    public final java.util.ArrayList children;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public CompositeLifecycle(java.util.ArrayList children) {
        this.children = children;
    }

    @Override
    public final void startAll(ScopeContext scope, LifecycleCallbacks callbacks) {
        Iterator iterator = this.children.iterator();

        while (iterator.hasNext()) {
            Object child = iterator.next();
            // Any element that is not a Lifecycle2 throws ClassCastException here.
            Lifecycle2 manageableService = (Lifecycle2) child;

            manageableService.startAll(scope, callbacks);
        }
    }

    @Override
    public final ResultCode healthCheck() {
        ArrayList children = this.children;

        // Presized to the child count; the results keep the children's order.
        ArrayList temp = new ArrayList(children.size());
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            Lifecycle2 child = (Lifecycle2) next;

            temp.add(child.healthCheck());
        }

        return ResultCode.ofAll(temp);
    }

    @Override
    public final ResultCode shutdown() {
        // getAndSet makes only the first caller shut the children down, even under concurrent
        // calls; every later call returns ResultCode.success without touching them.
        if (this.cancelled.getAndSet(true)) return ResultCode.success;

        ArrayList children = this.children;
        ArrayList temp = new ArrayList(children.size());
        Iterator iterator = children.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            Lifecycle2 child = (Lifecycle2) next;

            temp.add(child.shutdown());
        }

        return ResultCode.ofAll(temp);
    }
}
