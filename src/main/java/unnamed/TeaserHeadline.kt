package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

enum class HeadlineVariant { TEASER }

/**
 * A teaser's headline in the style of its [variant], cut after [maxLines]; a [count] follows it.
 */
@Composable
fun TeaserHeadline(
    modifier: Modifier,
    text: String,
    maxLines: Int,
    count: Int?,
    variant: HeadlineVariant,
) {
    val style = when (variant) {
        HeadlineVariant.TEASER -> MaterialTheme.appTypography.teaser
    }
    // The count is added before truncation. "Klima" with 3 gives "Klima (3)", and a long headline
    // can lose the count to the ellipsis at maxLines.
    Text(
        text = count?.let { "$text ($it)" } ?: text,
        modifier = modifier,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = style,
    )
}
