/*
 * Packs the arguments of a composable function into an object implementing ComposableContent, so
 * invoke can make the call later with a Composer and a change value. The kind chosen at
 * construction picks the target: 0 and 1 call two SnackbarKt functions with the same argument
 * layout, other kinds call a LoadingIndicatorKt function. Fields are typed Object so one class can
 * hold both layouts, and invoke casts them back to the types the chosen function needs.
 */
package unnamed;

import androidx.compose.material3.LoadingIndicatorKt;
import androidx.compose.material3.SnackbarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

public final class ComposeLambdaAdapter implements ComposableContent {
    public final int kind;
    public final ComposableAction slot;
    public final Object textStyle;

    public final long height;

    public final Object modifier;
    public final int flags;

    public final Object shape;

    public final long width;

    /**
     * Used for kinds 0 and 1; slot, modifier and shape all hold ComposableContent values here, and
     * textStyle a TextStyle.
     */
    public ComposeLambdaAdapter(ComposableContent slot, ComposableContent modifier, ComposableContent shape, TextStyle textStyle, long width, long height, int flags, int kind) {
        this.kind = kind;
        this.slot = slot;
        this.modifier = modifier;
        this.shape = shape;
        this.textStyle = textStyle;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer2, Object changeSlots) {
        // Each branch casts the fields back to the types its constructor stored, so the kind must
        // match the constructor used.
        switch (kind) {
            case 0:
                return SnackbarKt.j(
                        (ComposableContent) slot,
                        (ComposableContent) modifier,
                        (ComposableContent) shape,
                        (TextStyle) textStyle,
                        width,
                        height,
                        flags,
                        (Composer) composer2,
                        (Integer) changeSlots);
            case 1:
                return SnackbarKt.o(
                        (ComposableContent) slot,
                        (ComposableContent) modifier,
                        (ComposableContent) shape,
                        (TextStyle) textStyle,
                        width,
                        height,
                        flags,
                        (Composer) composer2,
                        (Integer) changeSlots);
            // Reached for kind 2 from the second constructor, where textStyle holds a List and
            // shape a Shape, and width and height are passed before shape.
            default:
                return LoadingIndicatorKt.f(
                        (NoArgCallback) slot,
                        (Modifier) modifier,
                        width,
                        height,
                        (Shape) shape,
                        (List) textStyle,
                        flags,
                        (Composer) composer2,
                        (Integer) changeSlots);
        }
    }

    /**
     * Fixes kind at 2 so invoke takes the LoadingIndicatorKt branch; the textStyle field is reused
     * to hold the list argument.
     */
    public ComposeLambdaAdapter(NoArgCallback slot, Modifier modifier, long width, long height, Shape shape, List textStyle, int flags) {
        this.kind = 2;
        this.slot = slot;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.shape = shape;
        this.textStyle = textStyle;
        this.flags = flags;
    }
}
