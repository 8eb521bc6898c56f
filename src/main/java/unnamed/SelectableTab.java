/*
 * Holds the arguments for a tab composable. When invoked with a Composer and an Integer, it passes
 * every stored argument plus those two to material3 TabKt.d when the selector is 0, or to material
 * TabKt.c for any other value, returning that call's result.
 */
package unnamed;

import androidx.compose.foundation.IndicationNodeFactory;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class SelectableTab implements ComposableContent {
    /**
     * Picks which library's tab is used; it is not a color.
     */
    public final int backgroundColor;
    public final Modifier modifier;
    public final boolean enabled;
    public final MutableInteractionSource interactionSource;
    public final IndicationNodeFactory rippleNodeFactory;
    public final boolean selected;
    public final Thunk text;
    public final ComposableLambda4 textColor;

    public SelectableTab(Modifier modifier, boolean z, MutableInteractionSource mutableInteractionSource, IndicationNodeFactory indicationNodeFactory, boolean z2, Thunk thunk, ComposableLambda4 composableLambda4, int i) {
        this.backgroundColor = i;
        this.modifier = modifier;
        this.enabled = z;
        this.interactionSource = mutableInteractionSource;
        this.rippleNodeFactory = indicationNodeFactory;
        this.selected = z2;
        this.text = thunk;
        this.textColor = composableLambda4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.backgroundColor) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument is unboxed, so a null there throws a NullPointerException
                // before the tab call.
                int intValue = (Integer) obj2;
                return TabKt.d(this.modifier, this.enabled, this.interactionSource, this.rippleNodeFactory, this.selected, this.text, this.textColor, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return androidx.compose.material.TabKt.c(this.modifier, this.enabled, this.interactionSource, this.rippleNodeFactory, this.selected, this.text, this.textColor, composer, intValue);
            }
        }
    }
}
