/*
 * Renders a medium teaser card: a cropped image of fixed height, then a label row with a bookmark
 * toggle, an HTML-aware title, and optional subtitle and signal lines. While isLoading is true, a
 * skeleton of placeholder boxes replaces the whole card and no click handlers are attached. Both
 * the card click and the bookmark button pass the teaser id to the caller's handlers. On windows
 * of at least medium width, the title and subtitle take fixed line counts and the signal line is
 * always present. On narrower windows they grow freely from one line.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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

/**
 * Shared by the loaded image and the first skeleton box, so both states start with the same image
 * height.
 */
private val ImageHeight = 188.dp

/**
 * Displays a kicker label, image and title.
 */
@Composable
fun HMGTeaserM(
    id: String,
    kicker: String,
    title: String,
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    signal: String? = null,
    imageUrl: String? = null,
    kickerIcon: Int? = null,
    onClick: EventHandler<String>,
    onSelect: EventHandler<String>,
    isLoading: Boolean = false,
    bookmarkTint: Color = AppTheme.colors.accent,
    windowSizeClass: WindowSizeClass = rememberWindowSizeClass()
) {
    // Read before the loading check. On medium or wider windows it fixes the text line counts and
    // forces the signal line to appear.
    val isWidthAtLeastMedium = windowSizeClass.isAtLeastMedium()

    // The early return means context, painters and click handlers are never set up while loading.
    if (isLoading) {
        Loading(ImageHeight, modifier)
        return
    }

    val context = LocalContext.current

    // The same painter serves as both placeholder and error image. A failed load therefore leaves
    // a flat placeholder-coloured block of ImageHeight.
    val placeholderPainter = ColorPainter(AppTheme.colors.placeholder)
    val spacing = AppTheme.spacing

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // The whole column, image and texts included, reports this teaser's id on tap.
                onClick(id)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AsyncImage(
            model = ImageRequest
                .Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(R.string.image_teaser_m),
            modifier = Modifier
                .fillMaxWidth()
                .height(ImageHeight),
            placeholder = placeholderPainter,
            error = placeholderPainter,
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.height(spacing.medium))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1 gives the label all the width the bookmark button leaves. A long kicker
            // then wraps or shrinks instead of pushing the button out of the row.
            ArticleLabel(
                modifier = Modifier
                    .weight(1F)
                    .padding(end = AppTheme.padding.small),
                kicker = kicker,
                icon = kickerIcon,
                contentType = ContentType.TEASER
            )

            // The button's own callback argument is discarded, so onSelect always receives this
            // teaser's id.
            BookmarkButton(
                isFilled = isBookmarked,
                tint = bookmarkTint,
                id = id,
                onSelect = { onSelect(id) }
            )
        }

        Spacer(modifier = Modifier.height(spacing.small))

        // Falls back to the raw title when fromHtmlOrNull yields null. On medium widths, minLines
        // and maxLines are both 3, so the title is exactly three lines tall and ellipsised. On
        // compact widths it starts at one line and has no limit.
        Text(
            text = title.fromHtmlOrNull() ?: title,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isWidthAtLeastMedium) 3 else Integer.MAX_VALUE,
            minLines = if (isWidthAtLeastMedium) 3 else 1,
            style = AppTheme.typography.title
        )

        // The spacer and the subtitle appear only for a non-null subtitle. On medium widths the
        // subtitle is held at exactly five lines.
        subtitle?.let {
            Spacer(modifier = Modifier.height(spacing.medium))

            Text(
                text = it.fromHtmlOrNull() ?: it,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isWidthAtLeastMedium) 5 else Integer.MAX_VALUE,
                minLines = if (isWidthAtLeastMedium) 5 else 1,
                style = AppTheme.typography.subtitle
            )
        }

        // On medium widths this line is kept even when signal is null, rendering an empty one-line
        // text whose height is still reserved. On compact widths a null signal drops both the
        // spacer and the text.
        if (isWidthAtLeastMedium || signal != null) {
            Spacer(modifier = Modifier.height(spacing.medium))

            Text(
                text = signal.fromHtmlOrNull() ?: signal.orEmpty(),
                minLines = 1,
                style = AppTheme.typography.body
            )
        }
    }
}

/**
 * Mirrors the loaded card's vertical order and spacing: an image box of the given height, one
 * short label bar, then three title bars of fixed dp sizes.
 */
@Composable
private fun Loading(
    height: Dp,
    modifier: Modifier = Modifier,
) {
    val placeholderColor = AppTheme.colors.placeholder

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SkeletonBox(
            color = placeholderColor,
            modifier = Modifier.fillMaxWidth(),
            height = height
        )

        Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

        SkeletonBox(
            color = placeholderColor,
            height = 14.dp,
            width = 84.dp
        )

        Spacer(modifier = Modifier.height(AppTheme.spacing.small))

        SkeletonBox(
            color = placeholderColor,
            height = 18.dp,
            width = 328.dp
        )

        Spacer(modifier = Modifier.height(AppTheme.spacing.small))

        SkeletonBox(
            color = placeholderColor,
            height = 18.dp,
            width = 346.dp
        )

        Spacer(modifier = Modifier.height(AppTheme.spacing.small))

        SkeletonBox(
            color = placeholderColor,
            height = 18.dp,
            width = 290.dp
        )
    }
}
