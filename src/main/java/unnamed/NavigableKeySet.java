/*
 * Presents the keys of a multimap's navigable map as a NavigableSet view. Point queries delegate
 * to the map's key lookups. Each range or reversed view wraps the matching submap or descending
 * map in a new instance carrying the same multimap, so views stay tied to that map rather than
 * copying keys. The poll methods remove through the view's own iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;

public final class NavigableKeySet extends SortedKeyView implements NavigableSet {
    public final MultimapBase multimap;

    public NavigableKeySet(MultimapBase multimap, NavigableMap navigableMap) {
        super(multimap, navigableMap);
        // The multimap is kept so that views built later can pass the same multimap on.
        this.multimap = multimap;
    }

    @Override
    public final NavigableMap sortedMap() {
        // The base holds the map as a SortedMap; the cast back holds because the constructor only
        // accepts a NavigableMap.
        return (NavigableMap) (SortedMap) this.backingMap;
    }

    @Override // java.util.NavigableSet
    public final Object ceiling(Object obj) {
        // With keys {1, 3, 5}: ceiling(2) and higher(1) give 3, floor(2) and lower(3) give 1; when
        // no key qualifies the result is null.
        return sortedMap().ceilingKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Iterator descendingIterator() {
        return ((KeyView) descendingSet()).iterator();
    }

    @Override // java.util.NavigableSet
    public final NavigableSet descendingSet() {
        NavigableMap navigableMapDescendingMap = sortedMap().descendingMap();
        return new NavigableKeySet(this.multimap, navigableMapDescendingMap);
    }

    @Override // java.util.NavigableSet
    public final Object floor(Object obj) {
        return sortedMap().floorKey(obj);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet headSet(Object obj, boolean z) {
        NavigableMap navigableMapHeadMap = sortedMap().headMap(obj, z);
        return new NavigableKeySet(this.multimap, navigableMapHeadMap);
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object obj) {
        // Single-argument head sets exclude the bound, as SortedSet requires.
        return headSet(obj, false);
    }

    @Override // java.util.NavigableSet
    public final Object higher(Object obj) {
        return sortedMap().higherKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Object lower(Object obj) {
        return sortedMap().lowerKey(obj);
    }

    @Override // java.util.NavigableSet
    public final Object pollFirst() {
        KeyIterator keyIterator = (KeyIterator) iterator();
        // An empty view returns null instead of throwing; otherwise the first key is returned and
        // removed through the iterator.
        if (!keyIterator.hasNext()) {
            return null;
        }
        Object next = keyIterator.next();
        keyIterator.remove();
        return next;
    }

    @Override // java.util.NavigableSet
    public final Object pollLast() {
        // The last key is the first one seen by the descending view's iterator.
        Iterator itDescendingIterator = descendingIterator();
        if (!itDescendingIterator.hasNext()) {
            return null;
        }
        Object next = itDescendingIterator.next();
        itDescendingIterator.remove();
        return next;
    }

    @Override // java.util.NavigableSet
    public final NavigableSet subSet(Object obj, boolean z, Object obj2, boolean z2) {
        NavigableMap navigableMapSubMap = sortedMap().subMap(obj, z, obj2, z2);
        return new NavigableKeySet(this.multimap, navigableMapSubMap);
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object obj, Object obj2) {
        // Start is inclusive and end exclusive, so subSet(1, 5) over {1, 3, 5} gives {1, 3}.
        return subSet(obj, true, obj2, false);
    }

    @Override // java.util.NavigableSet
    public final NavigableSet tailSet(Object obj, boolean z) {
        NavigableMap navigableMapTailMap = sortedMap().tailMap(obj, z);
        return new NavigableKeySet(this.multimap, navigableMapTailMap);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object obj) {
        // Tail sets include the bound, so tailSet(3) over {1, 3, 5} is {3, 5}.
        return tailSet(obj, true);
    }
}
