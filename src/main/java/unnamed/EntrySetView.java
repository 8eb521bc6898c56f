/*
 * Exposes a map's entries as an immutable set view. Size comes from the stored entryCount, and
 * iteration and copying go through the list built by createAsList. Membership is answered by
 * looking the key up in the backing map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends ImmutableArraySet {
    public final transient ImmutableMapBase map;
    public final transient Object[] keysAndValues;
    public final transient int entryCount;

    public EntrySetView(ImmutableMapBase map, Object[] keysAndValues, int entryCount) {
        this.map = map;
        this.keysAndValues = keysAndValues;
        this.entryCount = entryCount;
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListBase createAsList() {
        return new EntrySetAsList(this);
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry with a null value is never contained. Otherwise it matches only if
            // map.get(key) equals the value: (k, v) with k mapped to v gives true, and (k, w)
            // gives false.
            if (value != null) {
                if (value.equals(this.map.get(key))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        return this.asList().copyIntoArray(array, offset);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }

    @Override
    public final Iterator iterator() {
        return this.asList().listIterator(0);
    }
}
