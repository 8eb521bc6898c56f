/*
 * Captures a value j, padding and a content lambda. When invoked with a Composer and an Integer,
 * it forwards all five to one of four material3 functions picked by kind. Kinds 0, 1 and 2 each
 * choose a specific function, and any other kind uses the ToggleButtonKt one. The two invoke
 * arguments are cast without checks, so callers must pass the Composer first and the Integer
 * second.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.SplitButtonDefaults;
import androidx.compose.material3.ToggleButtonKt;
import androidx.compose.runtime.Composer;

public final class ButtonContent implements ComposableContent {
    public final ComposableLambda4 content;
    public final PaddingValues padding;
    /**
     * Passed unchanged as the first argument to whichever function kind selects.
     */
    public final long color;
    public final int kind;

    public ButtonContent(long j, PaddingValues paddingValues, ComposableLambda4 composableLambda4, int i) {
        this.kind = i;
        this.color = j;
        this.padding = paddingValues;
        this.content = composableLambda4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        ComposableLambda4 composableLambda4 = this.content;
        long j = this.color;
        PaddingValues paddingValues = this.padding;
        switch (i) {
            case 0:
                return ButtonKt.d(j, paddingValues, composableLambda4, (Composer) obj, (Integer) obj2);
            case 1:
                return ButtonKt.o(j, paddingValues, composableLambda4, (Composer) obj, (Integer) obj2);
            case 2:
                return SplitButtonDefaults.c(j, paddingValues, composableLambda4, (Composer) obj, (Integer) obj2);
            default:
                return ToggleButtonKt.g(j, paddingValues, composableLambda4, (Composer) obj, (Integer) obj2);
        }
    }
}
