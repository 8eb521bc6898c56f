package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * The [WindowSizeClass] of the current window width (Material breakpoints: below 600 dp compact,
 * below 840 dp medium, else expanded).
 */
@Composable
fun rememberWindowSizeClass(): WindowSizeClass {
    val width = LocalConfiguration.current.screenWidthDp
    return when {
        // 599 dp is compact, 600 dp medium, 840 dp expanded. Recomputed when the configuration
        // changes.
        width < 600 -> WindowSizeClass.COMPACT
        width < 840 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
}
