/*
 * Draws a fixed-width teaser card, or a grey skeleton of the same width in its place while
 * loading. HMGTeaserShortList picks between the two on isLoading. The real card shows an optional
 * image, a headline row with a bookmark button, and body text. Tapping the card or the bookmark
 * hands the title string back to the caller, never the text.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull

@Composable
fun HMGTeaserShortList(
    title: String,
    text: String,
    htmlText: String,
    isLabeled: Boolean,
    modifier: Modifier = Modifier,
    minLines: Int = 3,
    maxLines: Int = 4,
    titleString: String? = null,
    shouldShowLoading: Boolean = true,
    count: Int? = null,
    onTitleClick: (String) -> Unit,
    onLabelClick: (String) -> Unit,
    isLoading: Boolean = false,
    color: Color = MaterialTheme.appColors.accent
) {
    // LoadingPlaceholder gets these same two sizes, so the skeleton and the loaded card keep the
    // same width and image height.
    val imageWidth = 220.dp
    val placeholderBoxHeight = 124.dp

    // While loading, none of the content parameters are read, and the caller's modifier goes to
    // the skeleton.
    if (isLoading) {
        LoadingPlaceholder(width = imageWidth, height = placeholderBoxHeight, modifier = modifier)
    } else {
        val context = LocalContext.current
        // The same painter is used for both placeholder and error, so a failed load looks like an
        // image still loading.
        val placeholder = ColorPainter(MaterialTheme.appColors.placeholder)
        Column(
            modifier = modifier
                .width(imageWidth)
                .wrapContentHeight()
                .clickable { onTitleClick.invoke(title) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // titleString, not title, is passed as the image data; when it is null or empty the
            // image is skipped.
            if (!titleString.isNullOrEmpty()) {
                val request = ImageRequest.Builder(context)
                    .data(titleString)
                    .crossfade(true)
                    .build()
                AsyncImage(
                    model = request,
                    contentDescription =  stringResource(R.string.image_teaser_m),
                    modifier = Modifier
                        .width(imageWidth)
                        .height(placeholderBoxHeight),
                    placeholder = placeholder,
                    error = placeholder,
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.height(MaterialTheme.spacing.small))
            } else if (shouldShowLoading) {
                // Empty box keeps the image area when there is no image
                Box(
                    modifier = Modifier
                        .width(imageWidth)
                        .height(placeholderBoxHeight)
                        .background(MaterialTheme.appColors.placeholder)
                )
                // If titleString is empty and shouldShowLoading is false, neither an image area
                // nor its spacer is drawn, so the headline moves to the top.
                Spacer(Modifier.height(MaterialTheme.spacing.small))
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the headline whatever width BookmarkButton leaves, and the end
                // padding keeps the two apart.
                TeaserHeadline(
                    Modifier
                        .weight(1f)
                        .padding(end = MaterialTheme.dimensions.labelGap),
                    text,
                    1,
                    count,
                    HeadlineVariant.TEASER
                )

                // The bookmark uses title as both its identifier and its callback argument.
                BookmarkButton(
                    isBookmarked = isLabeled,
                    backgroundColor = color,
                    identifier = title,
                    onClick = { onLabelClick(title) }
                )
            }

            Spacer(Modifier.height(MaterialTheme.spacing.medium))

            // When fromHtmlOrNull returns null, the unparsed htmlText string is shown instead.
            val fromHtmlOrHeadline = htmlText.fromHtmlOrNull() ?: htmlText
            // minLines reserves the height of three lines by default even for short text, so cards
            // side by side stay the same height. Text past maxLines ends in an ellipsis. Compose
            // requires minLines to be no greater than maxLines.
            Text(
                text = fromHtmlOrHeadline,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                minLines = minLines,
                style = MaterialTheme.appTypography.teaserText
            )
        }
    }
}

@Composable
private fun LoadingPlaceholder(
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .width(width)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val color = MaterialTheme.appColors.placeholder
        // This first box fills the 220 dp column at the image height, standing in for the image.
        SkeletonBox(color, Modifier.fillMaxWidth(), height)
        Spacer(Modifier.height(MaterialTheme.spacing.small))
        // The narrower fixed-width bars below stand in for the headline and text lines.
        SkeletonBox(color, height = 14.dp, width = 84.dp)

        Spacer(Modifier.height(MaterialTheme.spacing.small))
        SkeletonBox(color, height = 18.dp, width = 160.dp)
        Spacer(Modifier.height(MaterialTheme.spacing.medium))
        SkeletonBox(color, height = 18.dp, width = 180.dp)
        Spacer(Modifier.height(MaterialTheme.spacing.medium))
        SkeletonBox(color, height = 18.dp, width = 130.dp)
    }
}
