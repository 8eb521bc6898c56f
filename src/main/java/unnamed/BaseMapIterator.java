/*
 * Fail-fast iterator shared by three linked map types (PrimaryMap, SecondaryMap and
 * LinkedTreeMap), which keep their entries on a chain of prev links that starts and ends at a
 * header sentinel. The constructor used fixes kind, and hasNext, next and remove switch on kind to
 * cast the map and entries to the matching types. Iteration starts at header.prev and follows prev
 * until it comes back to the header. A modCount snapshot detects outside changes, and remove goes
 * through the map's own removal method and then refreshes that snapshot so this iterator's own
 * change is not treated as concurrent.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseMapIterator implements Iterator {
    /**
     * The map being walked; its runtime class must match kind, because every branch casts it
     * without checking.
     */
    public final AbstractMap map;
    /**
     * Entry that the next call will return; when it is the header sentinel, iteration is finished.
     */
    public Map.Entry nextEntry;
    /**
     * Entry most recently returned by next, kept for remove; it is set back to null after a
     * removal, so remove needs a fresh next before it can be called again.
     */
    public Map.Entry lastReturned;
    /**
     * Copy of the map's modCount taken at construction and after each remove through this
     * iterator; any difference found while advancing means the map changed some other way.
     */
    public int expectedModCount;
    /**
     * 0 means PrimaryMap, 1 means SecondaryMap, and 2 (or, in the switches, any other value) means
     * LinkedTreeMap; it is set only by the constructors.
     */
    public final int kind;

    /**
     * Builds an iterator over a LinkedTreeMap, with kind 2.
     */
    public BaseMapIterator(LinkedTreeMap map) {
        this.kind = 2;
        this.map = map;
        // The walk begins just before the header and follows prev links, so entries come out in
        // the order of the map's prev chain.
        this.nextEntry = map.header.prev;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    /**
     * Tests for the end before it tests modCount, so running past the end fails through
     * Unreachable even if the map was also modified; only when both tests pass does it step to
     * entry.prev and record the entry for remove.
     */
    public PrimaryEntry nextPrimaryEntry() {
        PrimaryEntry entry = (PrimaryEntry) this.nextEntry;
        PrimaryMap primaryMap = (PrimaryMap) this.map;
        if (entry != primaryMap.header) {
            if (primaryMap.modCount == this.expectedModCount) {
                this.nextEntry = entry.prev;
                this.lastReturned = entry;
                return entry;
            }
            ConcurrentErrors.throwConcurrentModification();
            return null;
        }
        // Reached only when next is called while hasNext would return false.
        Unreachable.unreachable();
        return null;
    }

    public SecondaryEntry nextSecondaryEntry() {
        SecondaryEntry entry = (SecondaryEntry) this.nextEntry;
        SecondaryMap secondaryMap = (SecondaryMap) this.map;
        if (entry != secondaryMap.header) {
            if (secondaryMap.modCount == this.expectedModCount) {
                this.nextEntry = entry.prev;
                this.lastReturned = entry;
                return entry;
            }
            ConcurrentErrors.throwConcurrentModification();
            return null;
        }
        Unreachable.unreachable();
        return null;
    }

    /**
     * Same steps as nextPrimaryEntry, using the LinkedTreeMap header and LinkedTreeNode entries.
     */
    public LinkedTreeNode nextTertiaryEntry() {
        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) this.map;
        LinkedTreeNode entry = (LinkedTreeNode) this.nextEntry;
        if (entry != linkedTreeMap.header) {
            if (linkedTreeMap.modCount == this.expectedModCount) {
                this.nextEntry = entry.prev;
                this.lastReturned = entry;
                return entry;
            }
            ConcurrentErrors.throwConcurrentModification();
            return null;
        }
        Unreachable.unreachable();
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int kind = this.kind;
        boolean result = false;
        AbstractMap map = this.map;
        switch (kind) {
            case 0:
                return ((PrimaryEntry) this.nextEntry) != ((PrimaryMap) map).header ? true : result;
            case 1:
                return ((SecondaryEntry) this.nextEntry) != ((SecondaryMap) map).header ? true : result;
            default:
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) map;
                return ((LinkedTreeNode) this.nextEntry) != linkedTreeMap.header ? true : result;
        }
    }

    @Override // java.util.Iterator
    public Object next() {
        switch (this.kind) {
            case 0:
                return nextPrimaryEntry();
            case 1:
                return nextSecondaryEntry();
            default:
                return nextTertiaryEntry();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        int kind = this.kind;
        AbstractMap map = this.map;
        switch (kind) {
            case 0:
                PrimaryMap primaryMap = (PrimaryMap) map;
                PrimaryEntry last = (PrimaryEntry) this.lastReturned;
                if (last != null) {
                    primaryMap.removeEntry(last, true);
                    this.lastReturned = null;
                    this.expectedModCount = primaryMap.modCount;
                    return;
                }
                // Reached when remove is called before any next or twice in a row without a next
                // in between.
                Errors.throwIllegalState();
                return;
            case 1:
                SecondaryMap secondaryMap = (SecondaryMap) map;
                SecondaryEntry last2 = (SecondaryEntry) this.lastReturned;
                if (last2 != null) {
                    secondaryMap.removeEntry(last2, true);
                    this.lastReturned = null;
                    this.expectedModCount = secondaryMap.modCount;
                    return;
                }
                Errors.throwIllegalState();
                return;
            default:
                LinkedTreeNode last3 = (LinkedTreeNode) this.lastReturned;
                if (last3 != null) {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) map;
                    linkedTreeMap.removeNode(last3, true);
                    this.lastReturned = null;
                    this.expectedModCount = linkedTreeMap.modCount;
                    return;
                }
                Errors.throwIllegalState();
                return;
        }
    }

    /**
     * Builds an iterator over a SecondaryMap, with kind 1.
     */
    public BaseMapIterator(SecondaryMap map) {
        this.kind = 1;
        this.map = map;
        this.nextEntry = map.header.prev;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    /**
     * Builds an iterator over a PrimaryMap, with kind 0.
     */
    public BaseMapIterator(PrimaryMap map) {
        this.kind = 0;
        this.map = map;
        this.nextEntry = map.header.prev;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }
}
