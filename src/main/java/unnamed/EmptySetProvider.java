/*
 * Shared singleton SetProvider2 whose three accessors each return DefaultSets.emptySet(), so every
 * query gives an empty result.
 */
package unnamed;

import java.util.Set;

public final class EmptySetProvider extends SetProvider2 {
   public static final EmptySetProvider INSTANCE = new EmptySetProvider();

   @Override
   public final Set primarySet() {
      return DefaultSets.emptySet();
   }

   @Override
   public final Set secondarySet() {
      return DefaultSets.emptySet();
   }

   @Override
   public final Set tertiarySet() {
      return DefaultSets.emptySet();
   }
}
