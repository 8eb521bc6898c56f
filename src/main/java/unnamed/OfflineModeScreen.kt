/*
 * Draws the offline-mode choices inside SettingsChoiceScaffold, driven only by the two flags of
 * OfflineModeUiState. While a download runs, the two download buttons are replaced by a running
 * text and a progress bar, so no second download can be started from this screen. The disable
 * button depends only on whether the mode is on, so it also shows during a download.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.jaltetor.one.R

/**
 * Offline mode: start a download (texts only, or with images), watch it run, or switch the mode
 * off again.
 */
@Composable
fun OfflineModeScreen(
    state: OfflineModeUiState,
    onBack: () -> Unit,
    onDownload: (textOnly: Boolean) -> Unit,
    onDisable: () -> Unit,
) {
    SettingsChoiceScaffold(stringResource(R.string.offlinemode_title), onBack) {
        // One modifier is shared so that every row keeps the same full width and spacing.
        val itemModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        if (state.isDownloadRunning) {
            Text(stringResource(R.string.offlinemode_running), itemModifier)
            // Given no progress value, so it shows as indeterminate.
            LinearProgressIndicator(itemModifier)
        } else {
            // true means texts only, matching the textOnly parameter of onDownload; the next
            // button passes false to include images.
            Button({ onDownload(true) }, itemModifier) { Text(stringResource(R.string.offlinemode_download_text)) }
            Button({ onDownload(false) }, itemModifier) { Text(stringResource(R.string.offlinemode_download_full)) }
        }
        if (state.isOfflineModeEnabled) {
            OutlinedButton(onDisable, itemModifier) { Text(stringResource(R.string.offlinemode_disable)) }
        }
    }
}
