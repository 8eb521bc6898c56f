/*
 * Composable screen body for one license. It shows a spinner, a not-found message or the
 * scrollable license text. The caller supplies the license, the load state and the text holder as
 * Compose state. Reading their values during composition makes the screen redraw when they change.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.jaltetor.one.R
import unnamed.UiState.LoadingState

/**
 * A null license means none was found or it is still loading. The text holder stays null until the
 * text is available.
 */
class LicenseDetailContent(
    private val license: License?,
    private val loadState: State<UiState>,
    private val licenseText: MutableState<String?>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Without a license, loadState decides the output: LoadingState shows a centered
            // spinner, and any other state shows not_found.
            if (license == null) {
                if (loadState.value is LoadingState) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else {
                    Text(
                        text = stringResource(id = R.string.not_found),
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            } else {
                // With a license present, loadState is not consulted; only the text holder decides
                // between spinner and text.
                val text = licenseText.value
                if (text == null) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                } else {
                    // The text fills the box and scrolls vertically, with 16dp padding applied
                    // inside the scroll.
                    Text(
                        text = text,
                        modifier =
                            Modifier.fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(16.dp),
                    )
                }
            }
        }
    }
}
