/*
 * Lays out a drawable and a text side by side in one row, centred vertically and separated by the
 * theme's small spacing. The caller controls only the text's line limit, overflow and style.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * A decorative icon ([image], a drawable id) in front of the text.
 */
@Composable
fun IconFlowText(
    modifier: Modifier = Modifier,
    image: Int,
    text: String,
    maxLines: Int,
    overflow: TextOverflow,
    style: TextStyle,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small), verticalAlignment = Alignment.CenterVertically) {
        // A null contentDescription keeps accessibility services from announcing the icon, so only
        // the text is read.
        Image(painter = painterResource(image), contentDescription = null)
        Text(text = text, maxLines = maxLines, overflow = overflow, style = style)
    }
}
