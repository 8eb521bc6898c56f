/*
 * Shared composable content that shows the loading content.
 */
package unnamed

import androidx.compose.runtime.Composable

object BaseFragmentSingletons {
    val content: @Composable () -> Unit = {
        LoadingContent.Content()
    }
}
