package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

/**
 * The app's top bar: a back arrow calling [onNavigationClick] and a title. [showActions] is false
 * for the screens that call it, which show no actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    onNavigationClick: () -> Unit,
    showActions: Boolean = true,
) {
    // The container colour follows the app background rather than the Material default, so the bar
    // matches the screen behind it.
    TopAppBar(
        title = { Text(text = title, style = MaterialTheme.appTypography.sectionTitle) },
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                // The auto-mirrored arrow points right in right-to-left layouts; the string
                // resource is what screen readers announce for the button.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.app_top_bar_back))
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.appColors.background),
    )
}
