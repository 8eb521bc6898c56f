package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object BaseFragmentSingletons {
    /**
     * One shared lambda instance, so every caller gets the same content reference.
     */
    val content: @Composable () -> Unit = {
        ContentPlaceholder(Modifier.fillMaxSize())
    }
}
