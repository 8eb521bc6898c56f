/*
 * Captures every argument of an app bar or navigation rail call, so the same call can be made
 * again with the same values. The constructor overload that is used sets kind. invoke takes the
 * composer and the Integer flags from its two arguments. Both overloads store into the shared slot
 * fields, so invoke has to cast them back according to kind.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.AppBarKt;
import androidx.compose.material.NavigationRailKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

// Re-invokes an app bar (kind 0) or a navigation rail (kind 1) with its captured arguments.
public final class BarRecomposeLambda implements ComposableContent {
   public final int kind;
   public final long backgroundColor;
   public final long contentColor;
   /**
    * For kind 0 this holds the content lambda; for kind 1 it holds the header lambda.
    */
   public final ComposableLambda4 slotLambda;
   /**
    * For kind 0 this holds the PaddingValues; for kind 1 it holds the content lambda.
    */
   public final Object slotArgument;
   public final Modifier modifier;
   public final float elevation;
   /**
    * changed and defaults are passed through unchanged to the composable on every invoke.
    */
   public final int changed;
   public final int defaults;

   public BarRecomposeLambda(Modifier modifier, long backgroundColor, long contentColor, float elevation, PaddingValues contentPadding, ComposableLambda4 content, int changed, int defaults) {
      this.kind = 0;
      this.modifier = modifier;
      this.backgroundColor = backgroundColor;
      this.contentColor = contentColor;
      this.elevation = elevation;
      this.slotArgument = contentPadding;
      this.slotLambda = content;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      int kind = this.kind;
      Modifier modifier = this.modifier;
      ComposableLambda4 slotLambda = this.slotLambda;
      Composer composer = (Composer)p0;
      int flags;
      Object result;
      switch (kind) {
         case 0:
            // p1 arrives boxed as an Integer and is unboxed for the call.
            flags = (Integer)p1;
            result = AppBarKt.l(modifier, this.backgroundColor, this.contentColor, this.elevation, (PaddingValues)this.slotArgument, slotLambda, this.changed, this.defaults, composer, flags);
            break;
         default:
            flags = (Integer)p1;
            // The header lambda goes before the content lambda, the reverse of how the slot fields
            // are named for kind 0.
            result = NavigationRailKt.c(modifier, this.backgroundColor, this.contentColor, this.elevation, slotLambda, (ComposableLambda4)this.slotArgument, this.changed, this.defaults, composer, flags);
      }

      return result;
   }

   public BarRecomposeLambda(Modifier modifier, long backgroundColor, long contentColor, float elevation, ComposableLambda4 header, ComposableLambda4 content, int changed, int defaults) {
      this.kind = 1;
      this.modifier = modifier;
      this.backgroundColor = backgroundColor;
      this.contentColor = contentColor;
      this.elevation = elevation;
      this.slotLambda = header;
      this.slotArgument = content;
      this.changed = changed;
      this.defaults = defaults;
   }
}
