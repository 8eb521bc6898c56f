/*
 * Captures the arguments of an icon toggle button composable so that it can run later as a
 * two-argument function. invoke casts the first argument to Composer and unboxes the second as an
 * int. It then passes them, with every captured value, to one of four IconButtonKt functions
 * chosen by variant.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class IconToggleButtonLambda implements Function2 {
    /**
     * A value of 0 selects F, 1 selects s, 2 selects l, and any other value selects c.
     */
    public final int variant;
    public final boolean checked;
    public final EventHandler onCheckedChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final IconToggleButtonColors colors;
    public final MutableInteractionSource interactionSource;
    public final Shape shape;
    public final Function2 content;
    public final int size;
    public final int selectedSize;

    /**
     * The final i becomes variant, and the rest are stored as fields under their parameter names.
     */
    public IconToggleButtonLambda(boolean checked, EventHandler onCheckedChange, Modifier modifier, boolean enabled, IconToggleButtonColors colors, MutableInteractionSource interactionSource, Shape shape, Function2 content, int size, int selectedSize, int i) {
        this.variant = i;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.content = content;
        this.size = size;
        this.selectedSize = selectedSize;
    }

    /**
     * Differs from the first constructor only in taking shape before colors; both fill the same
     * fields, so invoke behaves the same whichever one built the object.
     */
    public IconToggleButtonLambda(boolean checked, EventHandler onCheckedChange, Modifier modifier, boolean enabled, Shape shape, IconToggleButtonColors colors, MutableInteractionSource interactionSource, Function2 content, int size, int selectedSize, int i) {
        this.variant = i;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.content = content;
        this.size = size;
        this.selectedSize = selectedSize;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All four branches pass the same arguments in the same order, and only the target
        // function differs. A null or non-Integer second argument throws before any call.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer)obj;
                int flags = (Integer)obj2;
                return IconButtonKt.F(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.size, this.selectedSize, composer, flags);
            case 1:
                Composer composer1 = (Composer)obj;
                int flags1 = (Integer)obj2;
                return IconButtonKt.s(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.size, this.selectedSize, composer1, flags1);
            case 2:
                Composer composer2 = (Composer)obj;
                int flags2 = (Integer)obj2;
                return IconButtonKt.l(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.size, this.selectedSize, composer2, flags2);
            // Reached for variant 3 and for any value outside 0 to 3, including negative ones.
            default:
                Composer composer3 = (Composer)obj;
                int flags3 = (Integer)obj2;
                return IconButtonKt.c(this.checked, this.onCheckedChange, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.size, this.selectedSize, composer3, flags3);
        }
    }
}
