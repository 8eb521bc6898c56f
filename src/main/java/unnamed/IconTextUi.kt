/*
 * Composable that draws a drawable icon beside a text label in a row. Spacing, the default icon
 * size, the text style and the text color come from the MaterialTheme extensions.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

@Composable
fun IconText(
    icon: Int,
    textId: String,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
    iconSize: Dp = MaterialTheme.dimensions.dimIconDefault,
    alignment: Alignment.Vertical = Alignment.Top
) {
    // Icon and text are dim10 apart; Top alignment by default keeps the first line of multi-line
    // text level with the icon.
    Row(
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.dimensions.dim10),
        verticalAlignment = alignment,
        modifier = modifier,
    ) {
        // Decorative image with a null contentDescription, drawn in an iconSize square inset by
        // dim2 padding on every side.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.height(iconSize).width(iconSize).width(iconSize).padding(MaterialTheme.dimensions.dim2),
            colorFilter = colorFilter
        )
        // textId is shown as given and is not looked up as a string resource.
        Text(
            text = textId,
            style = MaterialTheme.appTypography.bodyStyle,
            color = MaterialTheme.appColors.textColor
        )
    }
}
