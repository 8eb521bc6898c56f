/*
 * Iterator over a CachingIterable that replays the shared cache first and pulls from the source
 * only past the cache's end. Each new item is appended to the cache, so other iterators on the
 * same iterable see it as well.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LazyIterator implements Iterator<Object> {
    public final CachingIterable iterable;
    public int index;

    public LazyIterator(CachingIterable cachingIterable) {
        this.iterable = cachingIterable;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        CachingIterable cachingIterable = this.iterable;
        // True while cached items remain for this iterator or the shared source still has more.
        return this.index < cachingIterable.cache.size() || cachingIterable.source.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        CachingIterable cachingIterable = this.iterable;
        ArrayList arrayList = cachingIterable.cache;
        int i = this.index;
        if (i < arrayList.size()) {
            int i2 = this.index;
            this.index = i2 + 1;
            return arrayList.get(i2);
        }
        // Appends the next source item and then recurses once; the recursive call finds that item
        // at index. When the source is exhausted, source.next() throws under the Iterator
        // contract.
        arrayList.add(cachingIterable.source.next());
        return next();
    }
}
