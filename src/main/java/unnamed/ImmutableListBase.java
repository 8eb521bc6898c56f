/*
 * Read-only random-access List base: every mutator throws UnsupportedOperationException, and the
 * query methods are built on subclasses' size and get. equals, hashCode, indexOf and contains loop
 * over get, and listIterator wraps the list in an IndexedListIterator. subList and the static
 * factories return ArrayImmutableList.EMPTY for zero length instead of allocating.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List, RandomAccess {
   /**
    * listIterator returns this shared instance for any empty list, so no iterator is allocated
    * there.
    */
   public static final IndexedListIterator EMPTY_ITERATOR = new IndexedListIterator(ArrayImmutableList.EMPTY, 0);

   public final void add(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(int index, Collection elements) {
      throw new UnsupportedOperationException();
   }

   /**
    * Copies elements into target starting at index 0 and returns the count written; target must
    * hold at least size() slots or an ArrayIndexOutOfBoundsException is thrown.
    */
   public int copyIntoArray(Object[] target) {
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         target[i] = this.get(i);
      }

      return size;
   }

   public final boolean contains(Object element) {
      boolean found;
      if (this.indexOf(element) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if (other == this) {
         return true;
      } else if (!(other instanceof List)) {
         return false;
      } else {
         List list = (List)other;
         int size = this.size();
         if (size != list.size()) {
            return false;
         } else {
            // RandomAccess lists are compared by index; other lists are walked with two iterators,
            // so a linked list is not indexed one element at a time.
            if (list instanceof RandomAccess) {
               for(int i = 0; i < size; ++i) {
                  Object element = this.get(i);
                  Object otherElement = list.get(i);
                  // Two elements match when they are identical or when the non-null one here
                  // equals the other, so a null here only matches a null there.
                  if (element != otherElement && (element == null || !element.equals(otherElement))) {
                     return false;
                  }
               }

               return true;
            } else {
               IndexedListIterator iterator = this.listIterator(0);
               Iterator otherIterator = list.iterator();
               Object element;
               Object otherElement;

               // The loop ends when either iterator runs out or a pair differs: both exhausted
               // gives true, only the other one left gives false, and a mismatch falls through to
               // return false.
               do {
                  boolean matched = result;
                  if (!iterator.hasNext()) {
                     if (otherIterator.hasNext()) {
                        matched = false;
                     }

                     return matched;
                  }

                  if (!otherIterator.hasNext()) {
                     return false;
                  }

                  element = iterator.next();
                  otherElement = otherIterator.next();
               } while(element == otherElement || element != null && element.equals(otherElement));
            }

            return false;
         }
      }
   }

   public final ImmutableListBase asList() {
      return this;
   }

   public final int hashCode() {
      int size = this.size();
      int hash = 1;

      int i;
      for(i = 0; i < size; ++i) {
         // Uses the same 31-based formula as List.hashCode, so equal lists of other types hash
         // alike; for elements hashing to 2 and 3 the result is (31+2)*31+3 = 1026. A null element
         // would throw here.
         hash = hash * 31 + this.get(i).hashCode();
      }

      return hash;
   }

   public final int indexOf(Object element) {
      // Null returns -1 without scanning, so contains(null) is false.
      if (element == null) {
         return -1;
      } else {
         int size = this.size();

         for(int i = 0; i < size; ++i) {
            if (element.equals(this.get(i))) {
               return i;
            }
         }

         return -1;
      }
   }

   public final Iterator iterator() {
      return this.listIterator(0);
   }

   public ImmutableListBase subList(int fromIndex, int toIndex) {
      IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.size());
      // toIndex becomes the length of the range. For size 5, subList(1, 5) has length 4 and gives
      // a new ImmutableSubList, subList(0, 5) returns this list, and subList(2, 2) returns the
      // empty list.
      toIndex -= fromIndex;
      if (toIndex == this.size()) {
         return this;
      } else if (toIndex == 0) {
         return ArrayImmutableList.EMPTY;
      } else {
         return new ImmutableSubList(this, fromIndex, toIndex);
      }
   }

   public final int lastIndexOf(Object element) {
      if (element == null) {
         return -1;
      } else {
         for(int i = this.size() - 1; i >= 0; --i) {
            if (element.equals(this.get(i))) {
               return i;
            }
         }

         return -1;
      }
   }

   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   public final IndexedListIterator listIterator(int index) {
      // The index is validated before the empty shortcut, so listIterator(1) on an empty list
      // still fails the check.
      IndexChecks.checkPositionIndex(index, this.size());
      IndexedListIterator iterator;
      if (this.isEmpty()) {
         iterator = EMPTY_ITERATOR;
      } else {
         iterator = new IndexedListIterator(this, index);
      }

      return iterator;
   }

   public final Object remove(int index) {
      throw new UnsupportedOperationException();
   }

   public final Object set(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   public static ArrayImmutableList asImmutableList(int length, Object[] elements) {
      ArrayImmutableList list;
      if (length == 0) {
         list = ArrayImmutableList.EMPTY;
      } else {
         list = new ArrayImmutableList(elements, length);
      }

      return list;
   }

   public static ImmutableListBase copyOf(List list) {
      ImmutableListBase result;
      if (list instanceof ImmutableCollectionBase) {
         ImmutableListBase asList = ((ImmutableCollectionBase)list).asList();
         result = asList;
         // A partial list is copied into a fresh array-backed list instead of being returned as
         // is.
         if (asList.isPartial()) {
            Object[] elements = asList.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
            result = asImmutableList(elements.length, elements);
         }
      } else {
         // Other lists are snapshotted with toArray and checked for null elements before wrapping,
         // so later changes to the source are not seen.
         Object[] elements = list.toArray();
         int length = elements.length;
         ObjectEquality.checkElementsNotNull(length, elements);
         result = asImmutableList(length, elements);
      }

      return result;
   }
}
