/*
 * Stacks a screen's content and a snackbar host in one Box. The host comes after the content, so
 * snackbars draw on top of it, anchored at the bottom center.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Lays content out with the snackbars of snackbarHostState at the bottom.
 */
@Composable
fun SnackbarBox(
    modifier: Modifier,
    snackbarHostState: SnackbarHostState,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier) {
        content()
        SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
