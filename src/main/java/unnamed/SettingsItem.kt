/*
 * Draws one row of the settings list: an optional icon, a title that takes the remaining width, an
 * optional trailing caption and an optional small external-link icon. The whole row is the click
 * target. Both icons keep their own colors because the tint is unspecified.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * One settings entry: icon and title in a row that is tappable while enabled; a trailing text and
 * an external-link mark (for entries that leave the app) at its end.
 */
@Composable
fun SettingsItem(
    title: String,
    enabled: Boolean = true,
    @DrawableRes icon: Int? = null,
    textStyle: TextStyle = MaterialTheme.appTypography.body,
    trailingText: String? = null,
    @DrawableRes externalLinkIcon: Int? = null,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the 12 dp vertical padding lies inside the tap area and
    // the ripple covers it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so screen readers announce only the title.
        if (icon != null) Icon(painterResource(icon), null, Modifier.size(24.dp), tint = Color.Unspecified)
        // weight 1f lets the title fill the space the trailing parts leave, which pushes them to
        // the row's end. Its 16 dp start padding applies even when there is no icon.
        Text(title, Modifier.padding(start = 16.dp).weight(1f), style = textStyle)
        if (trailingText != null) Text(trailingText, Modifier.padding(start = 8.dp), style = MaterialTheme.appTypography.caption)
        if (externalLinkIcon != null) {
            Icon(painterResource(externalLinkIcon), null, Modifier.padding(start = 8.dp).size(16.dp), tint = Color.Unspecified)
        }
    }
}
