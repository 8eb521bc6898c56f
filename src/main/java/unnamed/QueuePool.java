/*
 * Provides a single queue shared by the whole process, created when the class is first loaded.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class QueuePool {
    /**
     * A non-blocking concurrent queue, so threads can add and poll without extra locking. It has
     * no size limit.
     */
    public static final ConcurrentLinkedQueue pool;

    static {
        ConcurrentLinkedQueue closable;

        closable = new ConcurrentLinkedQueue<>();
        pool = closable;
    }
}
