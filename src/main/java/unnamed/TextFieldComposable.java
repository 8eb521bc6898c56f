/*
 * Captures the arguments of a text field defaults composable so that one object can later run it
 * with the Composer and int given to invoke. Kind 0 calls the material3 OutlinedTextFieldDefaults
 * variant and any other kind calls the material TextFieldDefaults one, passing the same fields in
 * the same order.
 */
package unnamed;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.material.TextFieldDefaults;
import androidx.compose.material3.OutlinedTextFieldDefaults;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;

public final class TextFieldComposable implements ComposableContent {
    // selects which composable body invoke() runs
    public final int kind;

    // OutlinedTextFieldDefaults for kind 0, TextFieldDefaults otherwise
    public final Object defaults;
    public final boolean enabled;
    public final boolean readOnly;
    public final InteractionSource interactionSource;
    // material3 TextFieldColors for kind 0, material TextFieldColors otherwise
    public final Object colors;
    public final Shape shape;
    public final float minWidth;
    public final float minHeight;
    public final int minLines;
    public final int maxLines;

    /**
     * kind is passed in as the last argument rather than fixed by the constructor, so the caller
     * must pair it with defaults and colors of matching types. A mismatch shows up only as a
     * ClassCastException when invoke runs.
     */
    public TextFieldComposable(Object defaults,
                        boolean enabled,
                        boolean readOnly,
                        InteractionSource interactionSource,
                        Object colors,
                        Shape shape,
                        float minWidth,
                        float minHeight,
                        int minLines,
                        int maxLines,
                        int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.shape = shape;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // minLines, maxLines and the two sizes reach either call unchanged, with no range check
        // here; arg1 must be an Integer.
        switch (kind) {
            case 0:
                return OutlinedTextFieldDefaults.c((OutlinedTextFieldDefaults) this.defaults, this.enabled, this.readOnly, this.interactionSource, (TextFieldColors) this.colors, this.shape, this.minWidth, this.minHeight, this.minLines, this.maxLines, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return TextFieldDefaults.d((TextFieldDefaults) this.defaults, this.enabled, this.readOnly, this.interactionSource, (androidx.compose.material.TextFieldColors) this.colors, this.shape, this.minWidth, this.minHeight, this.minLines, this.maxLines, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
