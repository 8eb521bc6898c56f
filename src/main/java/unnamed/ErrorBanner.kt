/*
 * Shows a dismissable error row in the Material 3 error container colours and animates it in and
 * out. It appears only while visible is true and message is non-null. The close button only calls
 * onDismiss, so the caller must set visible to false for the banner to leave.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.jaltetor.one.R

/**
 * Error message across the top of the screen until it is dismissed.
 */
@Composable
fun ErrorBanner(
    message: String?,
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // Both conditions are checked, so visible set to true with a null message shows nothing.
    AnimatedVisibility(visible = visible && message != null) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.errorContainer,
        ) {
            Row(
                modifier = Modifier.padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // orEmpty covers the exit animation, during which AnimatedVisibility keeps drawing
                // this content even if message has become null. The weighted text takes the width
                // left after the close button, so a long message wraps instead of pushing the
                // button out.
                Text(
                    text = message.orEmpty(),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                )
                // The close icon's description comes from a string resource so accessibility
                // services can announce it.
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.accessibility_close))
                }
            }
        }
    }
}
