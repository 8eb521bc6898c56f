/*
 * Wraps HMGButton in its text style at full width, forwarding the label, the optional icon and the
 * enabled flag, with no state of its own.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * A full-width text button with an optional icon after the label; [description] replaces the
 * label for accessibility services.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Painter? = null,
    isEnabled: Boolean = true,
    description: String? = null,
    onClick: () -> Unit,
) {
    // fillMaxWidth is chained after the caller's modifier, and then() with a plain Modifier leaves
    // the chain unchanged when there is no description.
    HMGButton(
        modifier = modifier
            .fillMaxWidth()
            .then(if (description != null) Modifier.semantics { contentDescription = description } else Modifier),
        text = text,
        style = ButtonStyle.TEXT,
        icon = icon,
        enabled = isEnabled,
        buttonWidth = ButtonWidth.FillWidth,
        onClick = onClick,
    )
}
