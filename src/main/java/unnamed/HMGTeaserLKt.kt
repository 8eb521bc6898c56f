/*
 * Renders a large article teaser card in Jetpack Compose. While isLoading is true it shows a
 * skeleton of gray boxes. Otherwise it shows a clickable column with a cropped image, a row
 * holding the label and a bookmark button, a headline, and optional category and topic lines.
 * Every text value goes through fromHtmlOrNull, and the raw string is used when that returns null.
 * No state is kept here, and user actions leave only through two callbacks, each given cmsId.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull

/**
 * imageHeight is used twice: as the height cap on the real image and as the exact height of the
 * skeleton's image box.
 */
@Composable
fun HMGTeaserL(
    cmsId: String,
    subtitle: String,
    text: String,
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    category: String? = null,
    topic: String? = null,
    imageUrl: String? = null,
    commentCount: Int? = null,
    imageHeight: Dp = 280.dp,
    onClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    isLoading: Boolean = false,
    color: Color = MaterialTheme.appColors.primary,
) {
    // The skeleton takes the caller's modifier, so it gets the same outer layout as the loaded
    // card. It has no clickable, so taps do nothing while loading.
    if (isLoading) {
        Loading(imageHeight, modifier)
    } else {
        val context: Context = LocalContext.current
        // Shared painter for the image placeholder and error state
        val placeholderPainter = ColorPainter(MaterialTheme.appColors.surface)
        // The clickable sits on the whole column, so a tap on the image, label or text calls
        // onClick with cmsId.
        Column(
            modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable { onClick(cmsId) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The image keeps a 4:3 shape through aspectRatio and is cropped to fill it. The same
            // surface-colored painter serves as both placeholder and error image, so a failed load
            // looks the same as one still in progress.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = stringResource(id = R.string.image_teaser_l),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(4f / 3f)
                    .heightIn(max = imageHeight),
                placeholder = placeholderPainter,
                error = placeholderPainter,
                contentScale = ContentScale.Crop,
            )

            Spacer(Modifier.height(MaterialTheme.spacing.small))

            Row(
                Modifier
                    .padding(horizontal = MaterialTheme.spacing.medium)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the label all the row width the bookmark button leaves over. A
                // long subtitle therefore wraps instead of pushing the button out of the row.
                ArticleLabel(
                    modifier = Modifier.weight(1f).padding(end = MaterialTheme.spacing.small),
                    text = subtitle,
                    contentType = ContentType.TEASER,
                )

                // A bookmark tap reports cmsId through onLinkClick, not onClick, so the caller can
                // tell the two actions apart.
                BookmarkButton(
                    isBookmarked = isBookmarked,
                    backgroundColor = color,
                    identifier = cmsId,
                    onClick = { onLinkClick(cmsId) },
                )
            }

            Spacer(Modifier.height(MaterialTheme.spacing.medium))

            // If fromHtmlOrNull gives null, the headline shows the unconverted text instead of
            // nothing.
            val mainText = (text.fromHtmlOrNull() ?: text)
            Text(
                modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium),
                text = mainText,
                style = MaterialTheme.appTypography.headline,
            )

            // The whole block, spacer included, is skipped only when category is null. An empty
            // string still adds the spacer and an empty label line.
            category?.let {
                Spacer(Modifier.height(MaterialTheme.spacing.small))
                val categoryText = (category.fromHtmlOrNull() ?: category)
                Text(
                    modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium),
                    text = categoryText,
                    style = MaterialTheme.appTypography.label.copy(
                        color = MaterialTheme.appColors.secondary,
                    ),
                )
            }

            // Topic follows the same null rule as category but uses the body style, and it always
            // comes last in the column.
            topic?.let {
                Spacer(Modifier.height(MaterialTheme.spacing.small))
                val topicText = (topic.fromHtmlOrNull() ?: topic)
                Text(
                    modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium),
                    text = topicText,
                    style = MaterialTheme.appTypography.body,
                )
            }
        }
    }
}

/**
 * Draws fixed-size boxes laid out like the loaded card: one image box, one label bar, two title
 * bars and three subtitle bars. The widths are fixed dp values, not fractions of the screen.
 */
@Composable
private fun Loading(
    height: Dp,
    modifier: Modifier = Modifier,
) {
    // The column takes the caller's modifier but has no click handling, unlike the loaded card.
    Column(
        modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Image placeholder
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.fillMaxWidth(),
            height = height,
        )

        // The bars share the medium horizontal inset that the real label and text lines use, so
        // they line up with the content that replaces them.
        val horizontalPadding = MaterialTheme.spacing.medium

        Spacer(Modifier.height(MaterialTheme.spacing.small))

        // Article label placeholder
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 14.dp,
            width = 102.dp,
        )

        Spacer(Modifier.height(MaterialTheme.spacing.small))

        // Title - Line 1
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 26.dp,
            width = 348.dp,
        )

        Spacer(Modifier.height(MaterialTheme.spacing.medium))

        // Title - Line 2
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 26.dp,
            width = 310.dp,
        )

        // The large gap under the title bars stands in for the space taken by the optional
        // category line and the spacers around it.
        Spacer(Modifier.height(MaterialTheme.spacing.large))

        // Subtitle - Line 1
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 14.dp,
            width = 370.dp,
        )

        Spacer(Modifier.height(MaterialTheme.spacing.medium))

        // Subtitle - Line 2
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 14.dp,
            width = 312.dp,
        )

        Spacer(Modifier.height(MaterialTheme.spacing.medium))

        // Subtitle - Line 3
        LoadingBox(
            MaterialTheme.appColors.surface,
            modifier = Modifier.padding(horizontal = horizontalPadding),
            height = 14.dp,
            width = 344.dp,
        )
    }
}
