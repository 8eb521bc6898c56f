/*
 * Captures the parameters of a selectable chip's content so that the composable call can be
 * replayed later with a Composer and an integer of changed flags. The kind selects one of three
 * ChipKt functions. All three receive the captured values in the same order, with visibleState
 * moved to the end. The first constructor always sets kind 0; the second takes the kind from the
 * caller.
 */
package unnamed;

import androidx.compose.material.ChipKt;
import androidx.compose.material.SelectableChipColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

public final class ChipContentLambda implements ComposableContent {
    public final int kind;
    public final State visibleState;
    public final ComposableContent label;
    public final boolean enabled;
    public final ComposableContent leadingIcon;
    public final ComposableContent trailingIcon;
    public final ComposableLambda4 interactionSource;
    public final SelectableChipColors colors;
    public final boolean selected;

    /**
     * This constructor fixes kind at 0, so invoke always calls ChipKt.i for objects built here.
     * visibleState comes first in this signature but last in the other constructor.
     */
    public ChipContentLambda(State visibleState, ComposableContent label, boolean enabled, ComposableContent leadingIcon, ComposableContent trailingIcon, ComposableLambda4 interactionSource, SelectableChipColors colors, boolean selected) {
        this.kind = 0;
        this.visibleState = visibleState;
        this.label = label;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return ChipKt.i(this.label, this.enabled, this.leadingIcon, this.trailingIcon, this.interactionSource, this.colors, this.selected, this.visibleState, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return ChipKt.e(this.label, this.enabled, this.leadingIcon, this.trailingIcon, this.interactionSource, this.colors, this.selected, this.visibleState, composer2, intValue2);
            // Any kind other than 0 or 1 reaches this branch, so kind 2 and any unexpected value
            // both call ChipKt.a.
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return ChipKt.a(this.label, this.enabled, this.leadingIcon, this.trailingIcon, this.interactionSource, this.colors, this.selected, this.visibleState, composer3, intValue3);
        }
    }

    /**
     * kind is stored as given and is not range-checked.
     */
    public ChipContentLambda(ComposableContent label, boolean enabled, ComposableContent leadingIcon, ComposableContent trailingIcon, ComposableLambda4 interactionSource, SelectableChipColors colors, boolean selected, State visibleState, int kind) {
        this.kind = kind;
        this.label = label;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.selected = selected;
        this.visibleState = visibleState;
    }
}
