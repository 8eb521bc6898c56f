/*
 * Read-only ListIterator that forwards traversal and index queries to a delegate and casts every
 * element it returns to String. add, set and remove always throw UnsupportedOperationException.
 * Every kind value takes identical paths in every method.
 */
package unnamed;

import java.util.ListIterator;

public final class StringListIteratorWrapper implements ListIterator {
    public final int kind;
    /**
     * The constructor does not set this; it must be assigned before any traversal or index method,
     * which otherwise throws NullPointerException.
     */
    public ListIterator delegate;

    public StringListIteratorWrapper(int i) {
        this.kind = i;
    }

    @Override
    public final void add(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cast to String before the throw, so a non-String argument
                // surfaces as ClassCastException rather than UnsupportedOperationException; set
                // behaves the same.
                String str = (String) obj;
                throw new UnsupportedOperationException();
            default:
                String str2 = (String) obj;
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (this.kind) {
            case 0:
                return this.delegate.hasPrevious();
            default:
                return this.delegate.hasPrevious();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                // A delegate element that is not a String fails here with ClassCastException;
                // previous casts the same way.
                return (String) this.delegate.next();
            default:
                return (String) this.delegate.next();
        }
    }

    @Override
    public final int nextIndex() {
        switch (this.kind) {
            case 0:
                return this.delegate.nextIndex();
            default:
                return this.delegate.nextIndex();
        }
    }

    @Override
    public final Object previous() {
        switch (this.kind) {
            case 0:
                return (String) this.delegate.previous();
            default:
                return (String) this.delegate.previous();
        }
    }

    @Override
    public final int previousIndex() {
        switch (this.kind) {
            case 0:
                return this.delegate.previousIndex();
            default:
                return this.delegate.previousIndex();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // Removal is refused for any kind, so the delegate's list is never changed through
                // this wrapper.
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void set(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                throw new UnsupportedOperationException();
            default:
                String str2 = (String) obj;
                throw new UnsupportedOperationException();
        }
    }
}
