/*
 * Defers a text field content composable until a Composer and an Integer are supplied. It stores a
 * State, a color held as a long, a TextStyle and inner content. invoke then hands these to
 * TextFieldImplKt.g for index 0, or to TextFieldImplKt.q for any other index.
 */
package unnamed;

import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.TextStyle;

public final class TextFieldContent implements Function2 {
   public final int dispatchIndex;
   public final State state;
   public final long textColor;
   public final TextStyle textStyle;
   public final Function2 innerContent;

   public TextFieldContent(State state, long color, TextStyle style, Function2 content, int caseIndex) {
      this.dispatchIndex = caseIndex;
      this.state = state;
      this.textColor = color;
      this.textStyle = style;
      this.innerContent = content;
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      Object fallbackResult;
      switch (this.dispatchIndex) {
         case 0:
            fallbackResult = TextFieldImplKt.g(
               this.state, this.textColor, this.textStyle, this.innerContent, (Composer)param1, (Integer)param2
            );
            break;
         // Every index other than 0 reaches q, so an unexpected caseIndex produces no error.
         default:
            fallbackResult = TextFieldImplKt.q(
               this.state, this.textColor, this.textStyle, this.innerContent, (Composer)param1, (Integer)param2
            );
      }

      return fallbackResult;
   }
}
