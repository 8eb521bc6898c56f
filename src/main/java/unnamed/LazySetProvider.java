/*
 * Builds, on the first get, a set holding the value of each provider, then caches that set and
 * drops the providers. Later calls skip the build and return a read-only view of the cached set.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetProvider implements RemoteConfigEvent {
    public volatile Set providers;
    public volatile Set cachedSet;

    @Override
    public final Object get() {
        // Double-checked: cachedSet is volatile, so after the first build callers skip the lock,
        // and the inner check stops a waiting thread from building again. Nulling providers
        // depends on this, since a second build would iterate a null set.
        if (cachedSet == null) {
            synchronized (this) {
                if (cachedSet == null) {

                    Set set =
                            Collections.newSetFromMap(new ConcurrentHashMap<>());
                    synchronized (this) {
                        Iterator iter = providers.iterator();
                        while (iter.hasNext()) {
                            RemoteConfigEvent provider = (RemoteConfigEvent) iter.next();
                            set.add(provider.get());
                        }
                        cachedSet = set;
                        providers = null;
                    }
                }
            }
        }
        return Collections.unmodifiableSet(cachedSet);
    }
}
