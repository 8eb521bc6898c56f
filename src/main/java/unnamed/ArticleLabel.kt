/*
 * Renders a label in the typography chosen by contentType. If a usable icon resource is given, the
 * text flows beside the icon; otherwise plain text is shown. Both paths ellipsize once maxLines is
 * reached.
 */
package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import com.prirador.shared.utils.extensions.fromHtmlOrNull

@Composable
fun ArticleLabel(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = Int.MAX_VALUE,
    icon: Int? = null,
    contentType: ContentType
) {
    val style = when (contentType) {
        ContentType.TEASER -> MaterialTheme.appTypography.teaser
        ContentType.ARTICLE -> MaterialTheme.appTypography.article
    }
    // If the extension returns null, the raw input string is shown unchanged.
    val resolvedText = text.fromHtmlOrNull() ?: text
    // A resource id of 0 is treated the same as no icon, so only a real drawable id takes the icon
    // path.
    if (icon != null && icon != 0) {
        IconFlowText(
            modifier = if(contentType == ContentType.TEASER) modifier.testTag("overview.premium.image") else modifier,
            image = icon,
            text = resolvedText,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = style
        )
    } else {
        Text(
            modifier = modifier,
            text = resolvedText,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = style
        )
    }
}
