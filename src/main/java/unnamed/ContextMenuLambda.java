/*
 * Composable lambda that stores a text field selection state, a boolean, nested content and an int
 * of flags, then passes them on when invoked. On invocation it adds the composer and an int
 * argument and calls one of two context-menu functions, chosen by mode.
 */
package unnamed;

import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.runtime.Composer;

public final class ContextMenuLambda implements ComposableContent {
    public final int mode;
    public final TextFieldSelectionState state;
    public final boolean flag;
    public final ComposableContent content;
    public final int flags;

    public ContextMenuLambda(TextFieldSelectionState state, boolean flag, ComposableContent content, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.flag = flag;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Mode 0 goes to the CommonContextMenuAreaKt entry, and every other mode value goes to the
        // ContextMenu_androidKt entry. Both branches cast the first argument to Composer and unbox
        // the second as Integer, so arguments of other types throw ClassCastException.
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                return CommonContextMenuAreaKt.d(this.state, this.flag, this.content, this.flags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                return ContextMenu_androidKt.a(this.state, this.flag, this.content, this.flags, composer, intValue);
            }
        }
    }
}
