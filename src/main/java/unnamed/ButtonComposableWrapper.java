/*
 * Holds padding and a composable content lambda. When Compose invokes it with a Composer and a
 * boxed changed-flags integer, it forwards all four values to one of six Material or Material3
 * button-related functions, chosen by kind. One class can thus stand in for several composables
 * that share the padding-and-content signature.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ButtonKt;
import androidx.compose.material3.SplitButtonDefaults;
import androidx.compose.material3.ToggleButtonKt;
import androidx.compose.runtime.Composer;

public final class ButtonComposableWrapper implements ComposableContent {
   public final int kind;
   public final PaddingValues padding;
   public final ComposableLambda4 content;

   public ButtonComposableWrapper(PaddingValues padding, ComposableLambda4 content, int kind) {
      this.kind = kind;
      this.padding = padding;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Kinds 0 and 3 go to the Material ButtonKt, 1 and 2 to the Material3 ButtonKt, and 4 to
      // SplitButtonDefaults.
      switch (this.kind) {
         case 0:
            return ButtonKt.b(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
         case 1:
            return androidx.compose.material3.ButtonKt.k(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
         case 2:
            return androidx.compose.material3.ButtonKt.g(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
         case 3:
            return ButtonKt.d(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
         case 4:
            return SplitButtonDefaults.o(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
         // Any kind outside 0 to 4, negatives included, ends up in ToggleButtonKt.
         default:
            return ToggleButtonKt.b(this.padding, this.content, (Composer)composer, ((Integer)changed).intValue());
      }
   }
}
