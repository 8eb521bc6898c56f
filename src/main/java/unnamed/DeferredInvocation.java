/*
 * Wraps one pending call to Dispatcher.dispatch: the constructor captures the four arguments, and
 * each invoke passes them unchanged to that static method, so the work runs only when, and each
 * time, invoke is called.
 */
package unnamed;

import java.util.List;

public final class DeferredInvocation implements ValueSupplier
{
    public final Dispatcher owner;
    public final int index;
    public final List items;
    public final boolean flag;
    
    public DeferredInvocation(Dispatcher owner, int index, List items, boolean flag) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.flag = flag;
    }
    
    @Override
    public final Object invoke() {
        return Dispatcher.dispatch(owner, index, items, flag);
    }
}
