/*
 * Iterates over the entries of one of three map kinds. Each kind keeps entries in an indexed store
 * followed by an overflow map: kind 0 is an EntryArrayMap, kind 1 an EntryListMap, and any other
 * kind an OverflowArrayMap. Entries come by index from the list or array first, then from an
 * iterator over the overflow map's entry set, created on first need and cached in delegate. remove
 * deletes the entry last returned by next. For indexed entries it steps the index back so the next
 * call doesn't skip one, and canRemove allows one remove per call to next.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class OverlayEntryIterator implements Iterator {
    public final int kind;
    /**
     * Set by next and cleared by remove, so a second remove without a next in between is refused.
     */
    public boolean canRemove;
    /**
     * Position of the last returned entry; it starts at -1 so the first next reads slot 0, and a
     * value at or past the indexed size means the entry came from the overflow iterator.
     */
    public int index;
    public final AbstractMap map;
    /**
     * The overflow iterator is created once and reused, so its position carries over between calls
     * to hasNext, next and remove.
     */
    public Iterator delegate;

    /**
     * Casts the map to OverflowArrayMap, so it is only used for kinds other than 0 and 1.
     */
    public Iterator getOverflowIterator() {
        Iterator it = this.delegate;
        if (it == null) {
            Iterator it2 = ((OverflowArrayMap) this.map).overflowEntries.entrySet().iterator();
            this.delegate = it2;
            return it2;
        }
        return it;
    }

    /**
     * The default branch casts to EntryListMap, so this is only called for kinds 0 and 1; kind 2
     * uses getOverflowIterator instead.
     */
    public Iterator getEntryIterator() {
        Iterator it;
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                it = this.delegate;
                if (it == null) {
                    Iterator it2 = ((EntryArrayMap) abstractMap).overflowEntries.entrySet().iterator();
                    this.delegate = it2;
                    return it2;
                }
                break;
            default:
                it = this.delegate;
                if (it == null) {
                    Iterator it3 = ((EntryListMap) abstractMap).overflowEntries.entrySet().iterator();
                    this.delegate = it3;
                    return it3;
                }
                break;
        }
        return it;
    }

    public OverlayEntryIterator(AbstractMap abstractMap, int i) {
        this.kind = i;
        this.map = abstractMap;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        boolean z = true;
        switch (i) {
            case 0:
                // Kind 0 goes straight to the overflow iterator once the indexed list is used up,
                // creating it even when the overflow map is empty.
                if (this.index + 1 >= ((EntryArrayMap) abstractMap).entryList.size() && !getEntryIterator().hasNext()) {
                    z = false;
                }
                return z;
            case 1:
                if (this.index + 1 >= ((EntryListMap) abstractMap).entryList.size()) {
                    EntryListMap entryListMap = (EntryListMap) abstractMap;
                    // Kinds 1 and 2 test overflowEntries.isEmpty first, so an empty overflow map
                    // never causes the cached iterator to be created here.
                    if (entryListMap.overflowEntries.isEmpty()) {
                        z = false;
                    } else if (!getEntryIterator().hasNext()) {
                        z = false;
                    }
                }
                return z;
            default:
                // For kind 2 the indexed part is the first entryCount slots of entryArray; e.g.
                // with entryCount 3 and index 2, the next entry must come from the overflow map.
                if (this.index + 1 >= ((OverflowArrayMap) abstractMap).entryCount) {
                    OverflowArrayMap overflowArrayMap = (OverflowArrayMap) abstractMap;
                    if (overflowArrayMap.overflowEntries.isEmpty()) {
                        z = false;
                    } else if (!getOverflowIterator().hasNext()) {
                        z = false;
                    }
                }
                return z;
        }
    }

    @Override
    public final Object next() {
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                this.canRemove = true;
                int i2 = this.index + 1;
                this.index = i2;
                EntryArrayMap entryArrayMap = (EntryArrayMap) abstractMap;
                // Once index reaches the list size, this and every later call draw from the
                // overflow iterator.
                return i2 < entryArrayMap.entryList.size() ? (Map.Entry) entryArrayMap.entryList.get(this.index) : (Map.Entry) getEntryIterator().next();
            case 1:
                this.canRemove = true;
                int i3 = this.index + 1;
                this.index = i3;
                EntryListMap entryListMap = (EntryListMap) abstractMap;
                return i3 < entryListMap.entryList.size() ? (Map.Entry) entryListMap.entryList.get(this.index) : (Map.Entry) getEntryIterator().next();
            default:
                this.canRemove = true;
                int i4 = this.index + 1;
                this.index = i4;
                OverflowArrayMap overflowArrayMap = (OverflowArrayMap) abstractMap;
                return i4 < overflowArrayMap.entryCount ? (SmallArrayEntry) overflowArrayMap.entryArray[i4] : (Map.Entry) getOverflowIterator().next();
        }
    }

    @Override
    public final void remove() {
        int i = this.kind;
        AbstractMap abstractMap = this.map;
        switch (i) {
            case 0:
                EntryArrayMap entryArrayMap = (EntryArrayMap) abstractMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    // canRemove is already cleared when checkMutable runs, so a failing check
                    // still uses up this removal.
                    entryArrayMap.checkMutable();
                    int i2 = this.index;
                    if (i2 < entryArrayMap.entryList.size()) {
                        // Removing an indexed entry shifts later entries down one slot, so index
                        // steps back; e.g. after next returned slot 2, removal sets index to 1 and
                        // the following next reads the entry that moved into slot 2.
                        entryArrayMap.removeArrayEntryAt(this.index);
                        this.index--;
                    } else {
                        // Overflow entries are removed through the cached iterator, the same one
                        // that just returned them.
                        getEntryIterator().remove();
                    }
                } else {
                    // remove without a preceding next, or twice in a row, goes to
                    // Errors.illegalState with this message.
                    Errors.illegalState("remove() was called before next()");
                }
                break;
            case 1:
                EntryListMap entryListMap = (EntryListMap) abstractMap;
                if (this.canRemove) {
                    this.canRemove = false;
                    entryListMap.checkMutable();
                    int i3 = this.index;
                    if (i3 < entryListMap.entryList.size()) {
                        entryListMap.removeArrayEntryAt(this.index);
                        this.index--;
                    } else {
                        getEntryIterator().remove();
                    }
                } else {
                    Errors.illegalState("remove() was called before next()");
                }
                break;
            default:
                if (this.canRemove) {
                    this.canRemove = false;
                    OverflowArrayMap overflowArrayMap = (OverflowArrayMap) abstractMap;
                    overflowArrayMap.checkMutable();
                    int i4 = this.index;
                    if (i4 < overflowArrayMap.entryCount) {
                        // Same one-step correction as kinds 0 and 1, but applied before the
                        // removal call rather than after.
                        this.index = i4 - 1;
                        overflowArrayMap.removeArrayEntryAt(i4);
                    } else {
                        getOverflowIterator().remove();
                    }
                } else {
                    Errors.illegalState("remove() was called before next()");
                }
                break;
        }
    }
}
