/*
 * Shows an error banner that slides down from the top of the screen and closes itself.
 * AnimatedErrorMessage controls visibility and the entry animation, while ErrorMessageContent
 * draws the banner and starts a timer. The timer and the close button call the same onDismiss
 * callback, so actually hiding the banner is left to the caller.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

@Composable
private fun ErrorMessageContent(
    message: String,
    onDismiss: () -> Unit
) {
    // Auto-dismiss after 4 seconds
    LaunchedEffect(message) {
        // The timer is keyed on message, so a new message restarts the full 4000 ms wait. If the
        // banner leaves composition first, the effect is cancelled and onDismiss is not called.
        delay(4000)
        onDismiss()
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(WindowInsets.systemBars.asPaddingValues())
                .background(MaterialTheme.colors.danger)
                .padding(vertical = MaterialTheme.spacing.contentPadding)
                .padding(start = MaterialTheme.spacing.contentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = message,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    style = MaterialTheme.appTypography.bannerTextStyle
                )

                IconButton(onClick = onDismiss) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Animated error message with auto-dismiss
 */
@Composable
fun AnimatedErrorMessage(
    message: String?,
    isVisible: Boolean,
    onDismiss: () -> Unit
) {
    // Only an enter transition is set, so hiding uses the default exit. An initialOffsetY of -it
    // starts the content one full height above its place.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(
            animationSpec = tween(500),
            initialOffsetY = { -it }
        )
    ) {
        // If message is null while isVisible is true, the area stays empty and no dismiss timer
        // runs.
        message?.let { ErrorMessageContent(it, onDismiss) }
    }
}
