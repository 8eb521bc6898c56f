package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import de.jaltetor.one.R

/**
 * An article row: label, title and date beside the square image, with the premium badge and the
 * bookmark button. A tap on the row calls [onClick], the bookmark button [onTap], both with [cmsId].
 */
@Composable
fun TeaserWrapper(
    cmsId: String,
    subtitle: String?,
    title: String?,
    bookmarkedState: Boolean,
    modifier: Modifier = Modifier,
    publishDate: String?,
    imageUrl: String?,
    premium: Int?,
    onClick: (String) -> Unit,
    onTap: (String) -> Unit,
) {
    Row(modifier = modifier.fillMaxWidth().clickable { onClick(cmsId) }) {
        Column(modifier = Modifier.weight(1f)) {
            Row {
                premium?.let { Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(16.dp)) }
                subtitle?.let { Text(it, style = AppTheme.typography.label, color = AppTheme.colors.secondaryText) }
            }
            title?.let { Text(it, style = AppTheme.typography.teaser, color = AppTheme.colors.textPrimary) }
            publishDate?.let { Text(it, style = AppTheme.typography.caption, color = AppTheme.colors.secondaryText) }
        }
        Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
        AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.size(80.dp), contentScale = ContentScale.Crop)
        IconButton(onClick = { onTap(cmsId) }) {
            Icon(
                painterResource(if (bookmarkedState) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark),
                contentDescription = null,
            )
        }
    }
}
