/*
 * Captures a ContextMenuState, an action, a Modifier, a content callback and two int values. When
 * invoked with a Composer and an int, it replays them into one of two ContextMenuAreaKt functions.
 */
package unnamed;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ContextMenuAreaLambda implements ComposableContent {
    /**
     * Selects the target: 0 calls ContextMenuAreaKt.d, and any other value calls
     * ContextMenuAreaKt.b.
     */
    public final int kind;
    public final ContextMenuState state;
    public final Function0 action;
    public final Modifier modifier;
    public final Callback content;
    public final int changed;
    public final int defaults;

    public ContextMenuAreaLambda(ContextMenuState contextMenuState, Function0 function0, Modifier modifier, Callback callback, int changed, int defaults, int kind) {
        this.kind = kind;
        this.state = contextMenuState;
        this.action = function0;
        this.modifier = modifier;
        this.content = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The second invoke argument must be a boxed Integer. It is unboxed and passed
                // after the Composer, while changed and defaults go through as captured.
                int intValue = ((Integer) obj2).intValue();
                return ContextMenuAreaKt.d(this.state, this.action, this.modifier, this.content, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ContextMenuAreaKt.b(this.state, this.action, this.modifier, this.content, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
