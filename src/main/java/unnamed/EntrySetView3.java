/*
 * Entry-set view of an ImmutableMapView. Membership is checked against the map, while iteration
 * and array copying go through a list view that createAsList builds as an EntryListView over this
 * set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntrySetView3 extends ImmutableSetView {
    public final transient ImmutableMapView map;
    public final transient Object[] entries;
    /**
     * Returned as size as given; it is not worked out from entries.length.
     */
    public final transient int count;

    public EntrySetView3(ImmutableMapView map, Object[] entries, int count) {
        this.map = map;
        this.entries = entries;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] target) {
        return asList().copyIntoArray(target);
    }

    @Override
    public final boolean contains(Object obj) {
        // An entry counts only if its value is non-null and equals the map's value for its key.
        // With a map {k=v}, (k, v) is found, while (k, null) and any non-Map.Entry are not.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at index 0 of the list view, so it follows the list's order.
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListView createAsList() {
        return new EntryListView(this);
    }

    @Override
    public final int size() {
        return this.count;
    }
}
