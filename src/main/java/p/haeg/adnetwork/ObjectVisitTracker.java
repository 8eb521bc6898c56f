package p.haeg.adnetwork;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The objects a search has already entered, by identity; it holds at most maxSize of them, and
 * objects met beyond that are not tracked.
 */
public class ObjectVisitTracker<T> {
    /**
     * Compares by identity, not equals, so equal but distinct objects are each entered and a cycle
     * is caught by reference.
     */
    private final Set<T> visited = Collections.newSetFromMap(new IdentityHashMap<>());
    private final int maxSize;

    public ObjectVisitTracker(int maxSize) {
        this.maxSize = maxSize;
    }

    public void track(T object) {
        // Once full, new objects are not tracked, so they can be entered again.
        if (visited.size() < maxSize) {
            visited.add(object);
        }
    }

    public void untrack(T object) {
        visited.remove(object);
    }

    public boolean isVisited(T object) {
        return visited.contains(object);
    }

    public void clear() {
        visited.clear();
    }
}
