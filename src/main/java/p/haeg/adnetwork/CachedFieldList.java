/*
 * A Stack whose pop yields null instead of throwing when empty. It adds a copy constructor, a
 * bounds-checked range copy and a subList that clamps its indices to the stack.
 */
package p.haeg.adnetwork;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public class CachedFieldList<E> extends Stack<E> {


    /**
     * Pushes in iteration order, which for a Stack is bottom to top, so the copy keeps the same
     * order.
     */
    public CachedFieldList(CachedFieldList<E> cachedFields) {
        for (E cachedField : cachedFields) {
            push(cachedField);
        }
    }

    public CachedFieldList<E> copyRange(int start, int end) {
        CachedFieldList<E> out = new CachedFieldList<>();
        // Bad bounds give an empty list rather than an exception, e.g. copyRange(2, 1).
        if (start < 0 || end > this.size() || start > end) return out;
        for (int i = start; i < end; i++) {
            out.push(this.get(i));
        }
        return out;
    }

    @Override
    public E pop() {
        // The emptiness check and the pop hold the same lock that Stack's own methods use, so
        // another thread cannot empty the stack between them.
        synchronized (this) {
            if (!isEmpty()) {
                try {
                    return super.pop();
                } catch (EmptyStackException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        synchronized (this) {
            // Clamps the end to size and the start to zero, then caps the start at the end. On
            // size 3, subList(-1, 5) becomes (0, 3) and subList(2, 1) becomes (1, 1), which is
            // empty.
            int toSize = size();
            int from = toIndex > toSize ? toSize : toIndex;
            int to = fromIndex < 0 ? 0 : fromIndex;
            return super.subList(
                    to > from ? from : to,
                    from
            );
        }
    }

    public CachedFieldList() {
    }
}
