/*
 * Value object wrapping a list of entries; the constructor always stores the shared empty list.
 * equals and hashCode depend only on that list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TraceStateValue {
   public final List entries;

   public TraceStateValue() {
      List list = Collections.EMPTY_LIST;
      if (list != null) {
         this.entries = list;
      } else {
         CoroutineErrors.fail("Null entries");
         throw null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof TraceStateValue) {
         TraceStateValue state = (TraceStateValue) other;
         return this.entries.equals(state.entries);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The empty list's hash is 1, so this yields 1000003 ^ 1 = 1000002.
      return 1000003 ^ this.entries.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ArrayBasedTraceState{entries=");
      // Passes Collections.EMPTY_LIST, which is the same list the constructor always stores in
      // entries.
      return ComposeNodeSetter.appendWithSuffix("}", Collections.EMPTY_LIST, builder);
   }
}
