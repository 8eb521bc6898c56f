/*
 * Captures the arguments of an icon button composable so it can run later as a two-argument
 * function of a Composer and an Integer. invoke forwards all nine stored values, plus those two
 * arguments, to one of three IconButtonKt functions picked by dispatchIndex: 0, 1, or any other
 * value. The first constructor always selects the default branch by fixing the index at 2. The
 * second constructor takes the index from the caller and lists the shape before the colors.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class IconButtonComposable implements Function2 {
   public final int dispatchIndex;
   public final Function0 content;
   public final Modifier modifier;
   public final boolean enabled;
   public final IconButtonColors colors;
   public final MutableInteractionSource interactionSource;
   public final Shape shape;
   public final Function2 innerContent;
   /**
    * contentFlags and extraFlags are passed unchanged as the two trailing int arguments of every
    * call.
    */
   public final int contentFlags;
   public final int extraFlags;

   /**
    * The parameter order here is colors, interactions, then shape; the other constructor puts
    * shape before colors, so each call site must match the signature it uses.
    */
   public IconButtonComposable(Function0 icon, Modifier modifier, boolean enabled, IconButtonColors colors, MutableInteractionSource interactions, Shape shape, Function2 content, int bits, int mask) {
      this.dispatchIndex = 2;
      this.content = icon;
      this.modifier = modifier;
      this.enabled = enabled;
      this.colors = colors;
      this.interactionSource = interactions;
      this.shape = shape;
      this.innerContent = content;
      this.contentFlags = bits;
      this.extraFlags = mask;
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      Object fallbackResult;
      switch (this.dispatchIndex) {
         case 0:
            fallbackResult = IconButtonKt.r(
               this.content,
               this.modifier,
               this.enabled,
               this.colors,
               this.interactionSource,
               this.shape,
               this.innerContent,
               this.contentFlags,
               this.extraFlags,
               (Composer)param1,
               (Integer)param2
            );
            break;
         case 1:
            fallbackResult = IconButtonKt.p(
               this.content,
               this.modifier,
               this.enabled,
               this.colors,
               this.interactionSource,
               this.shape,
               this.innerContent,
               this.contentFlags,
               this.extraFlags,
               (Composer)param1,
               (Integer)param2
            );
            break;
         // Taken for index 2, which the first constructor always sets, and for any caseIndex other
         // than 0 or 1 from the second constructor, since neither constructor checks the range.
         default:
            fallbackResult = IconButtonKt.A(
               this.content,
               this.modifier,
               this.enabled,
               this.colors,
               this.interactionSource,
               this.shape,
               this.innerContent,
               this.contentFlags,
               this.extraFlags,
               (Composer)param1,
               (Integer)param2
            );
      }

      return fallbackResult;
   }

   public IconButtonComposable(Function0 icon, Modifier modifier, boolean enabled, Shape shape, IconButtonColors colors, MutableInteractionSource interactions, Function2 content, int bits, int mask, int caseIndex) {
      this.dispatchIndex = caseIndex;
      this.content = icon;
      this.modifier = modifier;
      this.enabled = enabled;
      this.shape = shape;
      this.colors = colors;
      this.interactionSource = interactions;
      this.innerContent = content;
      this.contentFlags = bits;
      this.extraFlags = mask;
   }
}
