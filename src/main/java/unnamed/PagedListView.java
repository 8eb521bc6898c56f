/*
 * An index-based iterator over a BackingList. It passes the list's size at construction time and i
 * to IndexedIterator, and resolves each position with list.get.
 */
package unnamed;

public final class PagedListView extends IndexedIterator {
    public final BackingList list;

    public PagedListView(int i, BackingList backingList) {
        super(backingList.size(), i);
        this.list = backingList;
    }

    @Override
    public final Object elementAt(int i) {
        return this.list.get(i);
    }
}
