/*
 * Holds a button's enabled and disabled colors for its container, its text and an optional border,
 * and either border color may be null.
 */
package unnamed

import androidx.compose.ui.graphics.Color

internal data class ButtonColors2(
    val container: Color,
    val containerDisabled: Color,
    val text: Color,
    val textDisabled: Color,
    val border: Color? = null,
    val borderDisabled: Color? = null
) {
    /**
     * The text form is labelled HMGButtonColors rather than using the class name.
     */
    override fun toString(): String =
        "HMGButtonColors(container=$container, containerDisabled=$containerDisabled, text=$text, " +
            "textDisabled=$textDisabled, border=$border, borderDisabled=$borderDisabled)"
}
