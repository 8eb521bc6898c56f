/*
 * Captures the arguments of a card call and replays them when invoked with a Composer and an
 * Integer. invoke forwards all captured values, with the composer and that integer appended, to
 * CardKt.h when mode is 0 and to CardKt.f for any other mode, returning its result. Nothing is
 * mutated, so one instance can be invoked repeatedly.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class CardContentFunction implements ComposableContent {

    public final ComposableAction2 content;
    public final Modifier modifier;
    public final boolean enabled;
    public final Shape shape;
    public final CardColors colors;
    public final CardElevation elevation;
    public final BorderStroke border;
    public final MutableInteractionSource interactionSource;
    public final ComposableLambda4 trailingContent;
    /**
     * changed and changed1 are forwarded untouched, in that order, after trailingContent.
     */
    public final int changed;
    public final int changed1;
    /**
     * 0 selects CardKt.h; every other value, including negatives, selects CardKt.f.
     */
    public final int mode;

    /**
     * Argument order: the content lambda, the card settings, then changed, changed1 and finally
     * mode as i3.
     */
    public CardContentFunction(ComposableAction2 composableAction2, Modifier modifier, boolean z, Shape shape, CardColors cardColors, CardElevation cardElevation, BorderStroke borderStroke, MutableInteractionSource mutableInteractionSource, ComposableLambda4 composableLambda4, int i, int i2, int i3) {
        this.mode = i3;
        this.content = composableAction2;
        this.modifier = modifier;
        this.enabled = z;
        this.shape = shape;
        this.colors = cardColors;
        this.elevation = cardElevation;
        this.border = borderStroke;
        this.interactionSource = mutableInteractionSource;
        this.trailingContent = composableLambda4;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches build the same argument list and differ only in the target function.
        switch (this.mode) {
            case 0:
                // obj must be a Composer and obj2 a non-null Integer, or the casts and unboxing
                // throw.
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                ComposableAction2 composableAction2 = this.content;
                Modifier modifier = this.modifier;
                boolean z = this.enabled;
                Shape shape = this.shape;
                CardColors cardColors = this.colors;
                CardElevation cardElevation = this.elevation;
                BorderStroke borderStroke = this.border;
                MutableInteractionSource mutableInteractionSource = this.interactionSource;
                ComposableLambda4 composableLambda4 = this.trailingContent;
                int i = this.changed;
                // The incoming integer goes last, after changed1; swapping it with the captured
                // flags would pass the wrong values into the call.
                return CardKt.h(composableAction2, modifier, z, shape, cardColors, cardElevation, borderStroke, mutableInteractionSource, composableLambda4, i, this.changed1, composer, intValue);
            // Any mode other than 0 lands here, e.g. mode 1 or 7 both call CardKt.f.
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                ComposableAction2 composableAction22 = this.content;
                Modifier modifier2 = this.modifier;
                boolean z2 = this.enabled;
                Shape shape2 = this.shape;
                CardColors cardColors2 = this.colors;
                CardElevation cardElevation2 = this.elevation;
                BorderStroke borderStroke2 = this.border;
                MutableInteractionSource mutableInteractionSource2 = this.interactionSource;
                ComposableLambda4 composableLambda42 = this.trailingContent;
                int i2 = this.changed;
                return CardKt.f(composableAction22, modifier2, z2, shape2, cardColors2, cardElevation2, borderStroke2, mutableInteractionSource2, composableLambda42, i2, this.changed1, composer2, intValue2);
        }
    }
}
