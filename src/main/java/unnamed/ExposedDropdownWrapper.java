/*
 * Captures the arguments for one of two exposed dropdown menu composables and forwards them
 * unchanged when invoked: kind 0 goes to the material3 ExposedDropdownMenuKt entry, and any other
 * kind to the material ExposedDropdownMenu_androidKt entry.
 */
package unnamed;

import androidx.compose.material.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ExposedDropdownWrapper implements ComposableContent {
    public final int kind;
    public final boolean enabled;
    public final Callback content;
    public final Modifier modifier;
    public final ComposableLambda4 onSelected;
    /**
     * changed and changed1 are passed along exactly as captured; this class never alters them.
     */
    public final int changed;
    public final int changed1;

    public ExposedDropdownWrapper(boolean enabled, Callback content, Modifier modifier, ComposableLambda4 onSelected, int changed, int changed1, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
        this.modifier = modifier;
        this.onSelected = onSelected;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // The composer and changed arguments arrive as Object and are cast to Composer and
        // Integer; the six stored values pass through in constructor order.
        return switch (kind) {
            case 0 -> ExposedDropdownMenuKt.a(enabled, content, modifier, onSelected, changed, changed1, (Composer) composer, (Integer) changedValue);
            default -> ExposedDropdownMenu_androidKt.b(enabled, content, modifier, onSelected, changed, changed1, (Composer) composer, (Integer) changedValue);
        };
    }
}
