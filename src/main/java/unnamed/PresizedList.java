/*
 * ArrayList built with a caller-chosen initial capacity.
 */
package unnamed;

import java.util.ArrayList;

public final class PresizedList extends ArrayList {
   public PresizedList(int capacity) {
      // A negative capacity throws IllegalArgumentException.
      super(capacity);
   }

   public final boolean hasNegativeSize() {
      return this.size() < 0;
   }
}
