/*
 * A read-only ListIterator whose subclasses supply only elementAt. cursor sits between elements
 * and starts at the given position, which is checked against size first.
 */
package unnamed;

import java.util.ListIterator;

public abstract class IndexedListIterator extends AbstractList implements ListIterator {
      public final int size;
      public int cursor;

      public IndexedListIterator(int size, int position) {
        super(4);
        IndexChecks.checkPositionIndex(position, size);
         this.size = size;
     this.cursor = position;
      }

      public abstract Object elementAt(int index);

     @Override
     public final boolean hasNext() {
     return this.cursor < this.size;
   }

     @Override
     public final Object next() {
         if (this.hasNext()) {
              // Reads at the cursor and then advances: with cursor 1 and size 3, this returns
              // elementAt(1) and leaves cursor at 2.
              return this.elementAt(this.cursor++);
          } else {
              Unreachable.fail();
              return null;
           }
        }

     @Override
     public final Object previous() {
        if (this.hasPrevious()) {
           // Steps back before reading, so a call to previous right after next returns the same
           // element and restores the cursor.
           return this.elementAt(--this.cursor);
       } else {
           Unreachable.fail();
           return null;
       }
    }

     @Override
     public final int nextIndex() {
    return this.cursor;
  }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
   }

    @Override
    public final void set(Object obj) {
    throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
    throw new UnsupportedOperationException();
   }

    @Override
    public final boolean hasPrevious() {
    return this.cursor > 0;
   }
}
