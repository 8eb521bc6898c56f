/*
 * Wraps a delegate iterator and casts each element it yields to String. The delegate field must be
 * assigned before the first call, because it is not set by the constructor. Removal is not
 * supported in any kind.
 */
package unnamed;

import java.util.Iterator;

public final class CastingIterator implements Iterator {
    public final int kind;
    public Iterator delegate;

    public CastingIterator(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        int kind = this.kind;

        return switch (kind) {
            // Reads the delegate directly, so a delegate still left null raises
            // NullPointerException.
            case 0 -> this.delegate.hasNext();
            default -> this.delegate.hasNext();

        };
    }

    @Override
    public final Object next() {
        int kind = this.kind;
        return switch (kind) {
            // An element that is not a String raises ClassCastException at the point it is read.
            case 0 -> (String) this.delegate.next();
            default -> (String) this.delegate.next();

        };
    }

    @Override
    public final void remove() {
        int kind = this.kind;

        switch (kind) {
            // Each kind rejects removal, so the delegate is never changed through this wrapper.
            case 0 -> throw new UnsupportedOperationException();
            default -> throw new UnsupportedOperationException();

        }
    }
}
