/*
 * A composable lambda that stores four captured values and a kind code. On invoke it casts those
 * values, together with the three call arguments, and forwards them to one of five composable
 * functions: TextFieldCursorKt.b, SearchField.decorationBox, TextFieldHelper.labeledField,
 * LazyLayoutKt.a or ArtworkContent.render. Its result is whatever that target returns.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.TextFieldCursorKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Dp;

import de.jaltetor.one.ui.search.ui.SearchField;

public final class ComposableLambda3 implements ComposableLambda4 {
    public final Object first;
    public final Object second;
    public final Object fourth;
    public final Object third;
    public final int kind;

    /**
     * This constructor stores the third argument in the field named fourth and the fourth in the
     * field named third; the kind 1 to 3 branches and the default branch read the fields in that
     * arrangement.
     */
    public ComposableLambda3(Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = fourth;
        this.fourth = third;
    }

    /**
     * Used for kind 0: it stores each value in its like-named field, matching render's (Color, Dp,
     * Painter, Dp) order.
     */
    public ComposableLambda3(final Color artworkTint, final Dp artworkSize, final Painter painter, final Dp artworkSeparation) {
        this.kind = 0;
        this.first = artworkTint;
        this.second = artworkSize;
        this.third = painter;
        this.fourth = artworkSeparation;
    }

    @Override
    public Object invoke(final Object o, final Object o2, final Object o3) {
        // Every branch needs o2 to be the Composer and o3 an Integer. A kind outside 0 to 3 takes
        // the default cursor branch. Any mismatched capture throws ClassCastException only here,
        // not at construction.
        switch (this.kind) {
            default: {
                return TextFieldCursorKt.b((Brush) first, (LegacyTextFieldState) second, (TextFieldValue) fourth, (OffsetMapping) third, (Modifier) o, (Composer) o2, ((Integer) o3));
            }
            case 3: {
                // Kind 3 passes o as the field's inner content to the search field decoration.
                return SearchField.decorationBox((String) first, (MutableInteractionSource) second, (TextFieldColors) fourth, (Function0) third, (ComposableContent) o, (Composer) o2, ((Integer) o3));
            }
            case 2: {
                // Kind 2 takes its padding from the call argument o rather than from a captured
                // value.
                return TextFieldHelper.labeledField((String) first, (String) second, (Function0) fourth, (Function0) third, (PaddingValues) o, (Composer) o2, ((Integer) o3));
            }
            case 1: {
                // Kind 1 receives the SaveableStateHolder as the call argument o.
                return LazyLayoutKt.a((LazyLayoutPrefetchState) first, (Modifier) second, (LazyLayoutMeasurePolicy) fourth, (State) third, (SaveableStateHolder) o, (Composer) o2, ((Integer) o3));
            }
            case 0: {
                return ArtworkContent.render((Color) first, (Dp) second, (Painter) third, (Dp) fourth, (String) o, (Composer) o2, ((Integer) o3));
            }
        }
    }
}
