/*
 * Holds the arguments of a menu composable call so that the call can be re-run with a new Composer
 * and an integer of changed flags. Kind 0 calls AndroidMenu_androidKt.c, and any other kind calls
 * MenuKt.b. Both receive the same captured values, followed by the two stored int masks.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.AndroidMenu_androidKt;
import androidx.compose.material.MenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class MenuContentLambda implements ComposableContent {
    public final Function0 content;
    public final boolean enabled;
    public final MutableInteractionSource interactionSource;
    public final ComposableLambda4 menuContent;
    public final Modifier modifier;
    public final PaddingValues padding;
    /**
     * changed and defaults are captured at construction and passed through unchanged on every
     * invoke, separately from the integer that invoke receives.
     */
    public final int changed;
    public final int defaults;
    public final int kind;

    public MenuContentLambda(Function0 function0, Modifier modifier, boolean z, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, ComposableLambda4 composableLambda4, int i, int i2, int i3) {
        this.kind = i3;
        this.content = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.padding = paddingValues;
        this.interactionSource = mutableInteractionSource;
        this.menuContent = composableLambda4;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return AndroidMenu_androidKt.c(this.content, this.modifier, this.enabled, this.padding, this.interactionSource, this.menuContent, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return MenuKt.b(this.content, this.modifier, this.enabled, this.padding, this.interactionSource, this.menuContent, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
