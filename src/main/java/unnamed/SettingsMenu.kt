/*
 * Draws one clickable settings row: an optional leading icon, a single-line title that fills the
 * free width, and an optional trailing icon. Both icons reuse the row's onClick, so tapping an
 * icon or the row runs the same action. Sizes, paddings, colours and the default typography come
 * from ThemeTokens and SpacingTokens, read from MaterialTheme.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import com.prirador.shared.presentation.R

@Composable
private fun settingsIconButton(iconRes: Int, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    val theme = MaterialTheme
    IconButton(
        onClick = onClick,
        modifier = modifier
            .width(SpacingTokens.sizes(theme).iconButton())
            .height(SpacingTokens.sizes(theme).iconButton()),
    ) {
        // An unspecified tint draws the drawable in its own colours, and the icon has no content
        // description.
        Icon(painterResource(iconRes), null, tint = Color.Unspecified)
    }
}

@Composable
fun settingsMenuItemContent(
    modifier: Modifier = Modifier,
    title: String,
    showTrailing: Boolean = true,
    iconRes: Int = R.drawable.ic_arrow_right,
    leadingIconRes: Int? = null,
    textStyle: TextStyle? = null,
    testTag: String = "",
    onClick: () -> Unit,
) {
    val theme = MaterialTheme
    // clickable comes before the paddings, so taps on the padded area also reach onClick.
    val paddedModifier = modifier
        .fillMaxWidth()
        .clickable { onClick() }
        .padding(start = ThemeTokens.spacing(theme).horizontalPadding())
        .padding(vertical = ThemeTokens.spacing(theme).smallPadding())
    // The test tag is only applied when one is given
    val rowTestTag = if (!ny4.v0(testTag)) Modifier.testTag(testTag) else Modifier
    Row(
        modifier = paddedModifier.then(rowTestTag),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leadingIconRes != null) {
            settingsIconButton(
                leadingIconRes,
                Modifier.padding(end = SpacingTokens.sizes(theme).iconSpacing()),
                onClick,
            )
        }

        // Weight 1 gives the title all the width the icons leave, which pushes the trailing icon
        // to the end, and a long title is cut with an ellipsis. The theme text colour is merged
        // over the chosen style, so it replaces any colour set in textStyle.
        Text(
            title,
            Modifier.weight(1.0f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = (textStyle ?: ThemeTokens.typography(theme).body()).plus(
                TextStyle(color = ThemeTokens.colors(theme).text()),
            ),
        )

        // The trailing icon defaults to the right arrow, and showTrailing = false leaves the title
        // alone in the row.
        if (showTrailing) {
            settingsIconButton(
                iconRes,
                Modifier.padding(horizontal = ThemeTokens.spacing(theme).smallPadding()),
                onClick,
            )
        }
    }
}
