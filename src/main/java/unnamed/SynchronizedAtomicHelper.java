/*
 * Implements the compare-and-set, get-and-clear and write operations on a future's listeners,
 * value and waiters as plain field reads and writes inside synchronized blocks on the future. Each
 * compare-and-set returns false without changing anything when the current field is not the
 * expected object. Each get-and-clear swaps in a shared NONE marker and returns what was there
 * before.
 */
package unnamed;

// Atomic helper that performs every update while holding the future's monitor.
public final class SynchronizedAtomicHelper extends AtomicFieldHelper
{
    @Override
    public final boolean compareAndSetListeners(final FutureState futureState, final Listeners expected, final Listeners update) {
        synchronized (futureState) {
            // Compares by reference, so an expected object that is equal but not identical does
            // not count as a match.
            if (futureState.listeners != expected) {
                return false;
            }
            futureState.listeners = update;
            return true;
        }
    }
    
    @Override
    public final boolean compareAndSetValue(final FutureState futureState, final Object expected, final Object value) {
        synchronized (futureState) {
            if (futureState.value != expected) {
                return false;
            }
            futureState.value = value;
            return true;
        }
    }
    
    @Override
    public final boolean compareAndSetWaiters(final FutureState futureState, final WaiterNode expected, final WaiterNode waiters) {
        synchronized (futureState) {
            if (futureState.waiters != expected) {
                return false;
            }
            futureState.waiters = waiters;
            return true;
        }
    }
    
    @Override
    public final Listeners getAndClearListeners(final FutureState futureState) {
        final Listeners tombstone = Listeners.NONE;
        synchronized (futureState) {
            final Listeners listeners = futureState.listeners;
            Listeners previous = listeners;
            // When the field already holds NONE, it is left alone and NONE is returned, so a
            // second clear returns the marker instead of the earlier listeners.
            if (listeners != tombstone) {
                futureState.listeners = tombstone;
                previous = listeners;
            }
            return previous;
        }
    }
    
    @Override
    public final WaiterNode getAndClearWaiters(final FutureState futureState) {
        final WaiterNode tombstone = WaiterNode.NONE;
        synchronized (futureState) {
            final WaiterNode waiter = futureState.waiters;
            WaiterNode previous = waiter;
            // As with the listeners, the earlier waiter is returned in every case and the field
            // becomes NONE.
            if (waiter != tombstone) {
                futureState.waiters = tombstone;
                previous = waiter;
            }
            return previous;
        }
    }
    
    @Override
    public final void putWaiterNext(final WaiterNode waiter, final WaiterNode next) {
        // These two setters write the waiter fields directly and do not take the future's monitor.
        waiter.next = next;
    }
    
    @Override
    public final void putWaiterThread(final WaiterNode waiter, final Thread thread) {
        waiter.thread = thread;
    }
}
