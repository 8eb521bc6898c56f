/*
 * Live key-set view over a multimap's key-to-collection map. Reads go straight to the backing map.
 * Removals through this view also empty the removed value collection and lower the owner's total
 * element count, so the two stay consistent.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySetView extends AbstractKeySet {
    public final Multimap owner;
    public final Map map;

    public MapKeySetView(Multimap owner, Map map) {
        super(1);
        this.owner = owner;
        // Null is rejected at construction, so later calls can use the map without checking it.
        if (map == null) {
            throw new NullPointerException();
        }
        this.map = (Map) map;
    }

    @Override
    public final void clear() {
        // Clearing goes key by key through this view's iterator, so each removal follows the same
        // path as a single iterator removal.
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            iterator.next();

            iterator.remove();
        }
    }

    @Override
    public final boolean contains(Object object) {
        return this.map.containsKey(object);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;

        // A view is always equal to itself. Otherwise the comparison is made against the backing
        // map's key set, so it matches any Set with the same keys.
        if (this != object) {
            result = this.map.keySet().equals(object);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        Iterator inner = this.map.entrySet().iterator();

        // Walks map entries rather than keys, so the wrapper has each value collection at hand
        // when it removes one.
        return new MapIterator(this, inner, 5);
    }

    @Override
    public final boolean remove(Object object) {
        boolean result = false;

        // Takes out the key's collection, empties it and subtracts its size from the total. A key
        // with 3 values lowers the total by 3 and returns true.
        Collection<Object> values = (Collection<Object>) this.map.remove(object);

        if (values != null) {
            int oldSize = values.size();

            values.clear();

            this.owner.totalSize = this.owner.totalSize - oldSize;

            // A key whose collection was already empty is still removed, but the call reports
            // false because no elements left.
            if (oldSize > 0) {
                return true;
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
