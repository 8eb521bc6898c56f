/*
 * Stores every argument of a split-button composable call so the call can be run again later.
 * invoke receives a Composer and an Integer and passes them, together with all the stored fields,
 * to one of four static SplitButtonDefaults methods chosen by kind, then returns that method's
 * result. All fields are final, so each invocation passes the same values that were captured at
 * construction.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.SplitButtonDefaults;
import androidx.compose.material3.SplitButtonShapes;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class SplitButtonLambda implements ComposableContent {
    public final SplitButtonDefaults defaults;
    public final boolean enabled;
    public final Callback callback;
    public final Modifier modifier;
    public final boolean flag;
    public final SplitButtonShapes shapes;
    public final ButtonColors colors;
    public final ButtonElevation elevation;
    public final BorderStroke border;
    public final PaddingValues contentPadding;
    public final MutableInteractionSource interactionSource;
    public final ComposableLambda4 lambda;
    /**
     * Flags captured from the original call and passed on unchanged on every invoke; this class
     * never reads or changes them.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;
    /**
     * 0 selects SplitButtonDefaults.i, 1 selects j, 2 selects l, and any other value selects q.
     */
    public final int kind;

    /**
     * Stores each argument as given, with no checks or copies; kind is the last parameter even
     * though it is assigned first.
     */
    public SplitButtonLambda(SplitButtonDefaults defaults, boolean enabled, Callback callback, Modifier modifier, boolean flag, SplitButtonShapes splitButtonShapes, ButtonColors buttonColors, ButtonElevation buttonElevation, BorderStroke borderStroke, PaddingValues paddingValues, MutableInteractionSource mutableInteractionSource, ComposableLambda4 composableLambda4, int changedFlags, int changedFlags1, int defaultFlags, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.enabled = enabled;
        this.callback = callback;
        this.modifier = modifier;
        this.flag = flag;
        this.shapes = splitButtonShapes;
        this.colors = buttonColors;
        this.elevation = buttonElevation;
        this.border = borderStroke;
        this.contentPadding = paddingValues;
        this.interactionSource = mutableInteractionSource;
        this.lambda = composableLambda4;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override // unnamed.ComposableContent
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return SplitButtonDefaults.i(this.defaults, this.enabled, this.callback, this.modifier, this.flag, this.shapes, this.colors, this.elevation, this.border, this.contentPadding, this.interactionSource, this.lambda, this.changedFlags, this.changedFlags1, this.defaultFlags, composer, intValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return SplitButtonDefaults.j(this.defaults, this.enabled, this.callback, this.modifier, this.flag, this.shapes, this.colors, this.elevation, this.border, this.contentPadding, this.interactionSource, this.lambda, this.changedFlags, this.changedFlags1, this.defaultFlags, composer2, intValue2);
            case 2:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                return SplitButtonDefaults.l(this.defaults, this.enabled, this.callback, this.modifier, this.flag, this.shapes, this.colors, this.elevation, this.border, this.contentPadding, this.interactionSource, this.lambda, this.changedFlags, this.changedFlags1, this.defaultFlags, composer3, intValue3);
            default:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                return SplitButtonDefaults.q(this.defaults, this.enabled, this.callback, this.modifier, this.flag, this.shapes, this.colors, this.elevation, this.border, this.contentPadding, this.interactionSource, this.lambda, this.changedFlags, this.changedFlags1, this.defaultFlags, composer4, intValue4);
        }
    }
}
