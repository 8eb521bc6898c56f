/*
 * Presents a SortedNodeMap as a Set without copying it: size, clear, iterator and removal all act
 * on the backing map. Entry lookups find the node by key and then compare values, so an entry
 * matches only when both key and value agree. Iteration is handed to MapViewIterator, given 0 for
 * entries and 1 for keys.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

// kind 0 is a view of the entries, any other kind a view of the keys
public final class MapView extends AbstractSet {
    public final int kind;
    public final SortedNodeMap map;

    public MapView(SortedNodeMap map, int kind) {
        super();
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final boolean contains(Object o) {
        switch (kind) {
            case 0:
                if (o instanceof Map.Entry) {
                    Map.Entry<?, ?> entry = (Map.Entry) o;
                    Object key = entry.getKey();
                    MapNode entry2 = null;
                    // A null key never matches, so such entries are reported absent without a
                    // lookup.
                    if (key != null) {
                        MapNode found = null;
                        // find may throw ClassCastException for a key of an unsuitable type; that
                        // is treated as not found rather than passed to the caller.
                        try {
                            found = this.map.find(key, false);
                        } catch (ClassCastException e) {
                        }
                        if (found != null) {
                            // Objects.equals lets a null value match a node whose value is also
                            // null.
                            if (Objects.equals(found.value, entry.getValue())) {
                                entry2 = found;
                            }
                        }
                    }
                    return entry2 != null;
                }
                return false;
            default:
                // Key membership defers entirely to the backing map.
                return this.map.containsKey(o);
        }
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                // Both views clear the whole backing map, removing every key and entry at once.
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new MapViewIterator(this.map, 0);
            default:
                return new MapViewIterator(this.map, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        MapNode entry;
        switch (kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry<?, ?> entry2 = (Map.Entry) obj;
                    Object key = entry2.getKey();
                    MapNode entry3 = null;
                    if (key != null) {
                        MapNode found = null;
                        try {
                            found = this.map.find(key, false);
                        } catch (ClassCastException e) {
                        }
                        if (found != null) {
                            if (Objects.equals(found.value, entry2.getValue())) {
                                entry3 = found;
                            }
                        }
                    }
                    // Only a node whose key and value both match is removed; a matching key with a
                    // different value leaves the map unchanged and returns false.
                    if (entry3 != null) {
                        SortedNodeMap backing = this.map;
                        backing.removeNode(entry3, true);
                        return true;
                    }
                }
                return false;
            default:
                SortedNodeMap backing = this.map;
                // Null and wrongly typed keys both count as absent, so remove returns false
                // instead of throwing.
                if (obj != null) {
                    try {
                        entry = backing.find(obj, false);
                    } catch (ClassCastException e2) {
                        entry = null;
                    }
                } else {
                    entry = null;
                }
                if (entry != null) {
                    backing.removeNode(entry, true);
                }
                return entry != null;
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0:
                // Both views report the map's node count, since each node yields one entry and one
                // key.
                return this.map.size;
            default:
                return this.map.size;
        }
    }
}
