/*
 * Renders a full-width line of text styled as a link. It takes the caller's style but always
 * overrides the color with the theme's primary color and adds an underline.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration

/** A link line of the privacy settings; tappable while enabled. */
@Composable
fun PrivacyLinkText(text: String, enabled: Boolean, style: TextStyle, onClick: () -> Unit) {
    // With enabled false, clickable keeps the text visible but ignores taps, so onClick runs only
    // while enabled is true.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick),
        style = style.copy(color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline)
    )
}
