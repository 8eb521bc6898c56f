/*
 * Captures the arguments of a chip composable so that it can run later as a two-argument function.
 * invoke casts the first argument to Composer and unboxes the second as an int. It then passes all
 * captured values with them to ChipKt.b or ChipKt.p, chosen by variant.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipBorder;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class ChipLambda implements Function2 {
    /**
     * A value of 0 selects ChipKt.b, and every other value selects ChipKt.p.
     */
    public final int variant;
    public final ComposeAction icon;
    public final Function2 leading;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function2 trailing;
    public final Shape shape;
    public final ChipColors colors;
    public final ChipElevation elevation;
    public final ChipBorder border;
    public final MutableInteractionSource interactionSource;
    public final int paddingStart;
    public final int paddingEnd;

    /**
     * The trailing i becomes variant, and the other parameters are stored unchanged and passed to
     * ChipKt in the same order.
     */
    public ChipLambda(ComposeAction icon, Function2 leading, Modifier modifier, boolean enabled, Function2 trailing, Shape shape, ChipColors colors, ChipElevation elevation, ChipBorder border, MutableInteractionSource interactionSource, int paddingStart, int paddingEnd, int i) {
        this.variant = i;
        this.icon = icon;
        this.leading = leading;
        this.modifier = modifier;
        this.enabled = enabled;
        this.trailing = trailing;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer)obj;
                // A null or non-Integer second argument throws here, before any composable is
                // called; the int is passed last, after the Composer.
                int flags = (Integer)obj2;
                return ChipKt.b(this.icon, this.leading, this.modifier, this.enabled, this.trailing, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.paddingStart, this.paddingEnd, composer, flags);
            // Any variant other than 0, not just 1, lands here.
            default:
                Composer composer1 = (Composer)obj;
                int flags1 = (Integer)obj2;
                return ChipKt.p(this.icon, this.leading, this.modifier, this.enabled, this.trailing, this.shape, this.colors, this.elevation, this.border, this.interactionSource, this.paddingStart, this.paddingEnd, composer1, flags1);
        }
    }
}
