/*
 * Draws one full-width row on the theme's surface colour, padded sideways by the theme's medium
 * spacing, holding a single text-style button that shows text and calls onClick when tapped.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The bar above the account screens: its one action (retry, back) as a text button.
 */
@Composable
fun ErrorView(text: String, onClick: () -> Unit) {
    // The row keeps no state; the caller supplies both the label and what a tap does.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HMGButton(text = text, style = ButtonStyle.TEXT, onClick = onClick)
    }
}
