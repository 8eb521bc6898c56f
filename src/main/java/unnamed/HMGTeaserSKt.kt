package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

// Module: HMGTeaserSKt


private val TeaserImageSize = 80.dp

/**
 * Composable displaying a small horizontally-oriented teaser - A headline and a caption are shown next to an image
 *
 * @param link The teaser's link, passed to the click handlers
 * @param label The label to display
 * @param title The title to display
 * @param isBookmarked Whether the teaser is bookmarked
 * @param modifier Optional modifications to be made to the underlying composable
 * @param teaserText The optional text shown below the title
 * @param imageUrl The optional URL of the image shown next to the text
 * @param labelIcon Optional value passed on to the label
 * @param onClick The on click handler receiving  the teaser's link
 * @param onSecondClick The on click handler for the bookmark button, receiving the teaser's link
 * @param isLoading Whether the teaser should be rendered in a loading state
 * @param tint The tint color for the icon showing the bookmark state
 * @param screenSizeClass Controls how many lines the title and the teaser text may take
 */
@Composable
fun HMGTeaserS(
    link: String,
    label: String,
    title: String,
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    teaserText: String? = null,
    imageUrl: String? = null,
    labelIcon: Int? = null,
    onClick: (String) -> Unit,
    onSecondClick: (String) -> Unit,
    isLoading: Boolean = false,
    tint: Color? = MaterialTheme.colors.background,
    screenSizeClass: WindowSizeClass = rememberWindowSizeClass(),
) {

    // On large screens the texts get a fixed number of lines
    val isLargeScreen = screenSizeClass.isAtLeastMedium

    if (isLoading) {
        Loading(
            alpha = TeaserImageSize,
            isBookmarked = imageUrl != null,
            modifier = modifier,
        )
    } else {

        val context = LocalContext.current

        // One painter serves as both placeholder and error image, so a failed load leaves a plain
        // surface-coloured square of the same size rather than an empty gap that would shift the
        // text.
        val painter = ColorPainter(color = MaterialTheme.colors.surface)

        Row(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // The whole row is clickable, so a tap anywhere outside the bookmark action
                    // opens the teaser with its link.
                    onClick(link)
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (imageUrl != null) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = stringResource(R.string.image_teaser_s),
                    modifier = Modifier
                        .padding(end = MaterialTheme.spacing.small)
                        .size(TeaserImageSize),
                    placeholder = painter,
                    error = painter,
                    contentScale = ContentScale.Crop,
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                ) {

                    // The label takes all width left over by weight(1f), which keeps the bookmark
                    // action pinned to the end of the row however long the label is.
                    ArticleLabel(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = MaterialTheme.spacing.medium),
                        text = label,
                        icon = labelIcon,
                        contentType = ContentType.TEASER,
                    )
                    BookmarkButton(
                        isBookmarked = isBookmarked,
                        backgroundColor = tint,
                        identifier = link,
                        onClick = { onSecondClick(link) },
                    )
                }

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

                Text(
                    text = title.fromHtmlOrNull() ?: title,
                    style = MaterialTheme.appTypography.body,
                    maxLines = if (isLargeScreen) 3 else Int.MAX_VALUE,
                    minLines = if (isLargeScreen) 3 else 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // Without a teaser text neither the caption nor its spacer is drawn, so no stray
                // gap is left below the title.
                teaserText?.let { text ->
                    Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                    Text(
                        text = text.fromHtmlOrNull() ?: text,
                        style = MaterialTheme.appTypography.caption,
                        maxLines = if (isLargeScreen) 1 else Int.MAX_VALUE,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

@Composable
private fun Loading(
    alpha: Dp,
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
) {

    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (isBookmarked) {
            LoadingBox(
                modifier = Modifier.padding(end = MaterialTheme.spacing.small),
                color = MaterialTheme.colors.surface,
                height = alpha,
                width = alpha,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.Start,
        ) {
            LoadingBox(width = 84.dp, height = 14.dp, color = MaterialTheme.colors.surface)

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

            // Without the image square the text bars are wider to fill the space: 242 against 326
            // dp for the first bar, 254 against 344 dp for the second.
            LoadingBox(
                width = if (isBookmarked) 242.dp else 326.dp,
                height = 18.dp,
                color = MaterialTheme.colors.surface,
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

            LoadingBox(
                width = if (isBookmarked) 254.dp else 344.dp,
                height = 18.dp,
                color = MaterialTheme.colors.surface,
            )
        }
    }
}
