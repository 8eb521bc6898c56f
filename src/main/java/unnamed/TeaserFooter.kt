package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/**
 * TEXT is the only type, and each new type needs its own branch in TeaserFooter's when.
 */
enum class ButtonType { TEXT }

/**
 * The action at the end of a teaser row ("Alle anzeigen"): its label and icon as a button of [type].
 */
@Composable
fun TeaserFooter(
    modifier: Modifier = Modifier,
    label: String,
    type: ButtonType,
    iconDrawable: Painter,
    onActionClicked: () -> Unit,
) {
    when (type) {
        ButtonType.TEXT -> TextButton(onClick = onActionClicked, modifier = modifier) {
            Text(label, style = MaterialTheme.appTypography.teaser)
            // The icon is decorative and has a null description, since the label already says what
            // the button does. The start padding keeps it off the text.
            Icon(iconDrawable, contentDescription = null, modifier = Modifier.padding(start = MaterialTheme.spacing.small))
        }
    }
}
