/*
 * Shows a settings page's headline across the full width in the app's titleMedium style. The app's
 * medium spacing below it separates it from the entries.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The headline above the entries of a settings page. */
@Composable
fun SettingsHeadline(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(bottom = MaterialTheme.appSpacing.medium),
        style = MaterialTheme.appTypography.titleMedium
    )
}
