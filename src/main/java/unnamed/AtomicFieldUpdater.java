/*
 * Provides compare-and-set and plain write operations on the link fields of holder and waiter
 * objects, using the holder's monitor instead of hardware atomics. Each compare-and-set method
 * checks and writes under that lock, so it is atomic only with respect to other callers that lock
 * the same holder.
 */
package unnamed;

public final class AtomicFieldUpdater extends AtomicFieldUpdaterBase {
    @Override // unnamed.AtomicFieldUpdaterBase
    public final boolean compareAndSetFirst(AtomicHolder atomicHolder, Node node, Node node2) {
        synchronized (atomicHolder) {
            // The comparison is by reference, so an equal but distinct object counts as a mismatch
            // and the method returns false without writing.
            if (atomicHolder.first != node) {
                return false;
            }
            atomicHolder.first = node2;
            return true;
        }
    }

    @Override // unnamed.AtomicFieldUpdaterBase
    public final boolean compareAndSetSecond(AtomicHolder atomicHolder, Object obj, Object obj2) {
        synchronized (atomicHolder) {
            if (atomicHolder.second != obj) {
                return false;
            }
            atomicHolder.second = obj2;
            return true;
        }
    }

    @Override // unnamed.AtomicFieldUpdaterBase
    public final boolean compareAndSetThird(AtomicHolder atomicHolder, Waiter waiter, Waiter waiter2) {
        synchronized (atomicHolder) {
            if (atomicHolder.third != waiter) {
                return false;
            }
            atomicHolder.third = waiter2;
            return true;
        }
    }

    @Override // unnamed.AtomicFieldUpdaterBase
    public final void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override // unnamed.AtomicFieldUpdaterBase
    public final void setWaiter(Waiter waiter, Waiter waiter2) {
        waiter.next = waiter2;
    }
}
