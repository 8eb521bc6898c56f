/*
 * Shows a Material3 top app bar with the title, or empty text when title is null, and a back-arrow
 * icon that calls onBack.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * The bar of the licence screens: the title and a back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LicenseTopBar(title: String?, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title.orEmpty()) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The mirrored arrow flips in right-to-left layouts, and the null description
                // leaves it unannounced.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}
