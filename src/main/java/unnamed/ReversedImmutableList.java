/*
 * A reverse view over a ReadableList that maps index i to size − 1 − i on the original. It shares
 * the original's storage, and reverse() returns the original, so reversing twice yields the
 * starting list with no copying.
 */
package unnamed;

public final class ReversedImmutableList extends ReadableList {
    public final transient ReadableList original;

    public ReversedImmutableList(ReadableList readableList) {
        super(0);
        this.original = readableList;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.original.contains(obj);
    }

    @Override
    public final Object get(int i) {
        ReadableList readableList = this.original;
        Messages.checkElementIndex(i, readableList.size());
        // For example, with size 5, index 1 reads original index 3.
        return this.original.get((readableList.size() - 1) - i);
    }

    @Override
    public final ReadableList reverse() {
        return this.original;
    }

    @Override
    public final int indexOf(Object obj) {
        ReadableList readableList = this.original;
        // The first match in reverse order is the original's last match, mirrored. For [a, b, a],
        // the last a sits at 2 and maps to 0.
        int lastIndexOf = readableList.lastIndexOf(obj);
        if (lastIndexOf >= 0) {
            return (readableList.size() - 1) - lastIndexOf;
        }
        return -1;
    }

    @Override
    public final ReadableList subList(int i, int i2) {
        ReadableList readableList = this.original;
        Messages.checkFromToIndex(i, i2, readableList.size());
        // For example, with size 5, subList(1, 3) takes original range [2, 4) and reverses it,
        // giving the elements at 3 and then 2.
        return this.original.subList(readableList.size() - i2, readableList.size() - i).reverse();
    }

    @Override
    public final int lastIndexOf(Object obj) {
        ReadableList readableList = this.original;
        // The original's first match maps to the last position in this view.
        int indexOf = readableList.indexOf(obj);
        if (indexOf >= 0) {
            return (readableList.size() - 1) - indexOf;
        }
        return -1;
    }

    @Override
    public final int size() {
        return this.original.size();
    }
}
