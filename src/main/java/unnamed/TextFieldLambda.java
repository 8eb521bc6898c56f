/*
 * Captures every text-field setting so that one Compose lambda of three arguments can draw a text
 * field decoration. When invoked, it takes the inner text field, the composer and the change
 * flags, and passes them with the captured settings to the outlined style for kind 0 or the filled
 * style otherwise. The captured values are final, so each invocation renders with the settings
 * current when the lambda was created.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material.OutlinedTextFieldKt;
import androidx.compose.material.TextFieldColors;
import androidx.compose.material.TextFieldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

public final class TextFieldLambda implements ComposableLambda4 {
    public final boolean enabled;
    /**
     * Selects the style: 0 for outlined, any other value for filled.
     */
    public final int kind;
    public final TextFieldValue value;
    public final boolean readOnly;
    public final VisualTransformation visualTransformation;
    public final MutableInteractionSource interactionSource;
    public final boolean singleLine;
    public final ComposableContent label;
    public final ComposableContent placeholder;
    public final ComposableContent leadingIcon;
    public final ComposableContent trailingIcon;
    public final Shape shape;
    public final TextFieldColors colors;

    public TextFieldLambda(TextFieldValue value, boolean enabled, boolean readOnly, VisualTransformation visualTransformation, MutableInteractionSource interactionSource, boolean singleLine, ComposableContent label, ComposableContent placeholder, ComposableContent leadingIcon, ComposableContent trailingIcon, Shape shape, TextFieldColors colors, int kind) {
        this.kind = kind;

        this.value = value;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.visualTransformation = visualTransformation;
        this.interactionSource = interactionSource;
        this.singleLine = singleLine;
        this.label = label;
        this.placeholder = placeholder;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.shape = shape;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The third argument is unboxed, so a null value raises NullPointerException before any
        // drawing.
        int $changed = (Integer) p2;

        int kind = this.kind;

        // The fields are copied into locals once, so both branches pass the same values in the
        // same order.
        TextFieldValue textFieldValue = this.value;
        boolean enabled = this.enabled;
        boolean readOnly = this.readOnly;
        VisualTransformation visualTransformation = this.visualTransformation;
        MutableInteractionSource interactionSource = this.interactionSource;
        boolean singleLine = this.singleLine;
        ComposableContent label = this.label;
        ComposableContent placeholder = this.placeholder;
        ComposableContent leadingIcon = this.leadingIcon;
        ComposableContent trailingIcon = this.trailingIcon;
        Shape shape = this.shape;
        TextFieldColors colors = this.colors;

        return switch (kind) {
            case 0 -> {
                // The first argument is the inner text-field content to place inside the
                // decoration, and the second is the active composer.
                ComposableContent innerTextField = (ComposableContent) p0;
                Composer composer = (Composer) p1;

                yield OutlinedTextFieldKt.j(textFieldValue, enabled, readOnly, visualTransformation,
                        interactionSource, singleLine, label, placeholder, leadingIcon, trailingIcon, shape,
                        colors, innerTextField, composer, $changed);
            }
            // Any nonzero kind reaches the filled style, so an unexpected value still draws a
            // field.
            default -> {
                ComposableContent innerTextField = (ComposableContent) p0;
                Composer composer = (Composer) p1;

                // The arguments match the outlined branch; only the target helper differs.
                yield TextFieldKt.g(textFieldValue, enabled, readOnly, visualTransformation,
                        interactionSource, singleLine, label, placeholder, leadingIcon, trailingIcon, shape,
                        colors, innerTextField, composer, $changed);
            }
        };
    }
}
