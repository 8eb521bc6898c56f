package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull

private val TeaserImageSize = 80.dp

/**
 * A teaser as one list row: square image, label (subtitle) with an optional badge, the bookmark
 * button and the title. A tap on the row calls [onClick]; the bookmark button calls
 * [onBookmarkClick] with [cmsId]. While [isLoading], grey boxes stand in for image and texts.
 */
@Composable
fun TeaserRow(
    cmsId: String,
    subtitle: String,
    title: String,
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    badge: Int? = null,
    onClick: () -> Unit,
    onBookmarkClick: (String) -> Unit,
    isLoading: Boolean = false,
) {
    val placeholder = MaterialTheme.appColors.surface
    if (isLoading) {
        Row(modifier = modifier) {
            Box(Modifier.size(TeaserImageSize).background(placeholder))
            Column(Modifier.padding(start = MaterialTheme.spacing.medium)) {
                Box(Modifier.width(84.dp).height(14.dp).background(placeholder))
                Spacer(Modifier.height(MaterialTheme.spacing.medium))
                Box(Modifier.width(240.dp).height(18.dp).background(placeholder))
            }
        }
        return
    }
    Row(modifier = modifier.clickable(onClick = onClick), verticalAlignment = Alignment.Top) {
        if (imageUrl != null) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.padding(end = MaterialTheme.spacing.medium).size(TeaserImageSize),
                placeholder = ColorPainter(placeholder),
                error = ColorPainter(placeholder),
                contentScale = ContentScale.Crop,
            )
        }
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                if (badge != null) {
                    Icon(painterResource(badge), null, Modifier.padding(end = MaterialTheme.spacing.small).size(14.dp), tint = Color.Unspecified)
                }
                Text(
                    text = subtitle,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.appTypography.label,
                    color = MaterialTheme.appColors.accent,
                )
                IconButton(onClick = { onBookmarkClick(cmsId) }, modifier = Modifier.size(24.dp)) {
                    Icon(
                        painterResource(if (isBookmarked) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark),
                        stringResource(if (isBookmarked) R.string.deactivate_bookmark else R.string.activate_bookmark),
                        tint = MaterialTheme.appColors.icon,
                    )
                }
            }
            Spacer(Modifier.height(MaterialTheme.spacing.small))
            Text(
                text = title.fromHtmlOrNull() ?: title,
                style = MaterialTheme.appTypography.teaser,
                color = MaterialTheme.appColors.textPrimary,
            )
        }
    }
}
