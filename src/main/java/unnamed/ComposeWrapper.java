/*
 * Bundles a color, a ComposableContent and a type code into one ComposableContent. When invoked,
 * it passes the color, the wrapped content and the incoming composer and change flags to one of
 * seven static helpers, chosen by the type.
 */
package unnamed;

import androidx.compose.material.FloatingActionButtonKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.Composer;

public final class ComposeWrapper implements ComposableContent {
   public final int type;
   public final long color;
   public final ComposableContent content;

   public ComposeWrapper(long color, ComposableContent content, int type) {
      this.type = type;
      this.color = color;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Type codes 0 to 5 each select their own helper. Any other value, negative ones included,
      // falls to the default branch. The composer and changed arguments are cast blindly, so
      // anything other than a Composer and an Integer throws ClassCastException.
      switch(this.type) {
         case 0:
            return ChipKt.q(this.color, this.content, (Composer)composer, (Integer)changed);
         case 1:
            return ChipKt.i(this.color, this.content, (Composer)composer, (Integer)changed);
         case 2:
            return FloatingActionButtonKt.d(this.color, this.content, (Composer)composer, (Integer)changed);
         case 3:
            return NavigationItemKt.w(this.color, this.content, (Composer)composer, (Integer)changed);
         case 4:
            return NavigationItemKt.r(this.color, this.content, (Composer)composer, (Integer)changed);
         case 5:
            return TextFieldImplKt.e(this.color, this.content, (Composer)composer, (Integer)changed);
         default:
            return TextFieldImplKt.m(this.color, this.content, (Composer)composer, (Integer)changed);
      }
   }
}
