package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import de.jaltetor.one.util.helper.UIHelper

/**
 * The theme of the article elements: dark when the app's dark mode is on.
 */
@Composable
fun ArticleTheme(content: @Composable () -> Unit) {
    // Light or dark follows UIHelper.isDarkModeEnabled; both schemes are Material's defaults, not
    // the app's colours.
    val dark = UIHelper.isDarkModeEnabled(LocalContext.current)
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme(), content = content)
}
