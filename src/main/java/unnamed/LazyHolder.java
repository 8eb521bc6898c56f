/*
 * Holds what a lazily computed value needs: a source, a Supplier factory, a config and a
 * per-holder lock. The cached entry starts as null.
 */
package unnamed;

import java.util.function.Supplier;

public final class LazyHolder {
    public final Supplier factory;
    public final ValueSource source;
    public final Lifecycle2 config;
    /**
     * Volatile, so a CachedEntry written by one thread is visible to threads that read it without
     * the lock.
     */
    public volatile CachedEntry cached;
    public final Object lock;

    public LazyHolder(ValueSource source, Supplier factory, Lifecycle2 config) {
        this.lock = new Object();
        this.cached = null;
        this.source = source;
        this.factory = factory;
        this.config = config;
    }
}
