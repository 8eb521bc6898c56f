/*
 * Compose error screen built from the open_web_error resources: a full-height, top-aligned column
 * holding an image, a title, a description and a full-width button that calls onClick. All
 * spacing, colors and text styles come from MaterialTheme extensions, and all text comes from
 * string resources, so it follows the app's locale and theme.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

@Composable
fun WebErrorScreen(onClick: () -> Unit) {
    // Background is applied before padding, so the card color also covers the horizontal padding
    // strips, and fillMaxHeight stretches it over the whole available height.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.backgroundCardColor)
            .padding(horizontal = MaterialTheme.spacing.small)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Spacer heights of large, medium, small and medium set the vertical rhythm; nothing
        // follows the button, so remaining height stays empty below it.
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
        // contentDescription is null, so accessibility services treat the image as decorative; it
        // is centered even though the column aligns its other children to the start.
        Image(
            painter = painterResource(id = R.drawable.ic_web_open_error),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        // Title and description share primaryTextColor and start alignment and differ only in
        // typography.
        Text(
            text = stringResource(id = R.string.open_web_error_title),
            style = MaterialTheme.appTypography.title,
            color = MaterialTheme.colors.primaryTextColor,
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
        Text(
            text = stringResource(id = R.string.open_web_error_description),
            style = MaterialTheme.appTypography.bodyStyle,
            color = MaterialTheme.colors.primaryTextColor,
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        // The trailing lambda is the button's click handler; it only forwards to onClick, so the
        // caller decides the action.
        HMGButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.open_web_error_button_text)
        ) {
            onClick()
        }
    }
}
