package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The explaining text at the top of a settings page. */
@Composable
fun DescriptionText(text: String) {
    // Only bottom padding, at large spacing, separates the description from the content below.
    Text(
        text = text,
        modifier = Modifier.padding(bottom = MaterialTheme.spacing.large),
        style = MaterialTheme.textStyles.bodyM
    )
}
