/*
 * Wraps a list in a Function0: kind 0 returns ListSnapshot.from of it, kind 1 EventMessenger.B of
 * it, and any other kind EventMessenger.s, each computed afresh on every invoke.
 */
package unnamed;

import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger;

import java.util.ArrayList;

public final class ListSupplier implements Function0 {
   public final int kind;
   public final ArrayList list;

   public ListSupplier(ArrayList list, int i) {
      this.kind = i;
      this.list = list;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return ListSnapshot.from(this.list);
         case 1:
            return EventMessenger.B(this.list);
         default:
            return EventMessenger.s(this.list);
      }
   }
}
