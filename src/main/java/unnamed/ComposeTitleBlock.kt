package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Compose theme around a screen; dark or light follows the night mode in force
 * (the dark mode setting applies it through AppCompatDelegate).
 */
@Composable
fun ComposeTitleBlock(content: @Composable () -> Unit) {
    // isSystemInDarkTheme reads the night mode of the current configuration, so an AppCompat night
    // setting is followed.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content
    )
}
