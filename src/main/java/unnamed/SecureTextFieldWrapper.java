/*
 * Captures every argument for one of two secure text field composables and replays them when
 * invoked: kind 0 forwards to SecureTextFieldKt.b, and any other kind to SecureTextFieldKt.g. Both
 * calls receive the stored values in the same order, followed by the composer and the changed
 * value supplied at invocation.
 */
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SecureTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

public final class SecureTextFieldWrapper implements ComposableContent {
    /**
     * Only 0 is treated specially, so 1 and any other value take the same path.
     */
    public final int kind;
    public final TextFieldState state;
    public final Modifier modifier;
    public final boolean enabled;
    public final TextStyle textStyle;
    public final TextFieldLabelPosition labelPosition;
    public final ComposableLambda4 innerContent;
    public final ComposableContent leadingIcon;
    public final ComposableContent trailingIcon;
    public final ComposableContent prefix;
    public final ComposableContent suffix;
    public final ComposableContent supportingText;
    public final ComposableContent placeholder;
    public final boolean readOnly;
    public final InputTransformation transformation;
    public final int lines;
    public final char mask;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActionHandler actionHandler;
    public final ComposableContent container;
    public final Shape shape;
    public final TextFieldColors colors;
    public final PaddingValues contentPadding;
    public final MutableInteractionSource interactionSource;
    /**
     * The four changed values are forwarded in order after interactionSource and ahead of the
     * composer; this class never alters them.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * kind is the last parameter but is assigned first; all fields are final and set once, so the
     * assignment order has no effect.
     */
    public SecureTextFieldWrapper(TextFieldState state, Modifier modifier, boolean enabled, TextStyle textStyle, TextFieldLabelPosition labelPosition, ComposableLambda4 innerContent, ComposableContent leadingIcon, ComposableContent trailingIcon, ComposableContent prefix, ComposableContent suffix, ComposableContent supportingText, ComposableContent placeholder, boolean readOnly, InputTransformation transformation, int lines, char mask, KeyboardOptions keyboardOptions, KeyboardActionHandler actionHandler, ComposableContent container, Shape shape, TextFieldColors colors, PaddingValues contentPadding, MutableInteractionSource interactionSource, int changed, int changed1, int changed2, int changed3, int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.labelPosition = labelPosition;
        this.innerContent = innerContent;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.prefix = prefix;
        this.suffix = suffix;
        this.supportingText = supportingText;
        this.placeholder = placeholder;
        this.readOnly = readOnly;
        this.transformation = transformation;
        this.lines = lines;
        this.mask = mask;
        this.keyboardOptions = keyboardOptions;
        this.actionHandler = actionHandler;
        this.container = container;
        this.shape = shape;
        this.colors = colors;
        this.contentPadding = contentPadding;
        this.interactionSource = interactionSource;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // Both branches pass the same argument list, so a change to one call's argument order must
        // be mirrored in the other; a changedValue that is not an Integer throws
        // ClassCastException before either target runs.
        return switch (kind) {
            case 0 -> SecureTextFieldKt.b(state, modifier, enabled, textStyle, labelPosition, innerContent, leadingIcon, trailingIcon, prefix, suffix, supportingText, placeholder, readOnly, transformation, lines, mask, keyboardOptions, actionHandler, container, shape, colors, contentPadding, interactionSource, changed, changed1, changed2, changed3, (Composer) composer, (Integer) changedValue);
            default -> SecureTextFieldKt.g(state, modifier, enabled, textStyle, labelPosition, innerContent, leadingIcon, trailingIcon, prefix, suffix, supportingText, placeholder, readOnly, transformation, lines, mask, keyboardOptions, actionHandler, container, shape, colors, contentPadding, interactionSource, changed, changed1, changed2, changed3, (Composer) composer, (Integer) changedValue);
        };
    }
}
