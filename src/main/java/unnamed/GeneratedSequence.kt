/*
 * A lazy sequence whose first element comes from initialValue and each later one from nextValue
 * applied to the previous element, ending at the first null. Each iterator keeps its own state, so
 * every new iteration calls initialValue again.
 */
package unnamed

private class GeneratedSequence<T : Any>(private val initialValue: () -> T?, private val nextValue: (T) -> T?) : Sequence<T> {
   public override fun iterator(): Iterator<T> {
      return object : Iterator<T> {
         private var nextItem: T? = null

         // -2: nothing computed yet, -1: next item not computed, 0: no more items, 1: next item ready
         private var nextState: Int = -2

         private fun computeNext() {
            if (this.nextState == -2) {
               this.nextItem = initialValue()
            } else {
               // Reached only in state -1, after a non-null item was returned, so the non-null
               // assertion holds.
               this.nextItem = nextValue(this.nextItem!!)
            }

            // A null ends the sequence: state 0 makes hasNext return false and next throw.
            this.nextState = if (this.nextItem == null) 0 else 1
         }

         public override fun hasNext(): Boolean {
            if (this.nextState < 0) {
               this.computeNext()
            }

            return this.nextState == 1
         }

         public override fun next(): T {
            if (this.nextState < 0) {
               this.computeNext()
            }

            if (this.nextState == 0) {
               throw NoSuchElementException()
            } else {
               val nextItem = this.nextItem as T
               // Marks the item as consumed so the next call computes its successor; for example,
               // initial 1 with next { if (it < 3) it + 1 else null } yields 1, 2, 3.
               this.nextState = -1
               return nextItem
            }
         }
      }
   }
}
