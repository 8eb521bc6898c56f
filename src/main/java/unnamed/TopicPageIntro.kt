/*
 * Draws a topic page intro: a headline next to an 80 dp square cropped image, optionally followed
 * by an HTML label with tappable links. The public overload turns the image URL into a painter
 * that Coil loads asynchronously, then passes everything else unchanged to the private overload,
 * which does the layout and accepts any Painter. In the label, article, topic and web-link taps go
 * back to the caller's callbacks. External links that arrive with a Context are opened here
 * through ExternalLinkController and tagged with the topic-page event placement.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.helper.InternalLinkHelper
import de.jaltetor.one.util.helper.UIHelper

@Composable
fun TopicPageIntro(
    text: String,
    imageUrl: String?,
    label: String?,
    useExternalLinkSpan: Boolean,
    modifier: Modifier = Modifier,
    onRelatedContentTapped: () -> Unit,
    onArticleClicked: (String) -> Unit,
    onExternalLinkClicked: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
) {
    // rememberAsyncImagePainter keeps the same painter across recompositions for a given imageUrl.
    // This means the image is not reloaded every time the intro recomposes.
    TopicPageIntro(
        text = text,
        painter = rememberAsyncImagePainter(imageUrl),
        label = label,
        useExternalLinkSpan = useExternalLinkSpan,
        modifier = modifier,
        onRelatedContentTapped = onRelatedContentTapped,
        onArticleClicked = { onArticleClicked(it) },
        onExternalLinkClicked = { onExternalLinkClicked(it) },
        onTopicClicked = { onTopicClicked(it) },
    )
}

@Composable
private fun TopicPageIntro(
    text: String,
    painter: Painter,
    label: String?,
    useExternalLinkSpan: Boolean,
    modifier: Modifier = Modifier,
    onRelatedContentTapped: () -> Unit,
    onArticleClicked: (String) -> Unit,
    onExternalLinkClicked: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
) {
    // The extra text size is applied only to the label further down. The headline keeps the fixed
    // size from its typography style.
    val context = LocalContext.current
    // Previews have no user text size setting to read
    val extraTextSize = if (LocalInspectionMode.current) 0 else UIHelper.getExtraTextSize(context)
    // The column fills the available space with the palette background, insets both sides by the
    // screen spacing, and stacks its children from the top.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.appColors.background)
            .padding(horizontal = MaterialTheme.spacing.screen),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1F) gives the headline all the width left after the spacer and the fixed 80
            // dp image. Long titles therefore wrap instead of pushing the image out of the row.
            Text(
                text = text,
                modifier = Modifier.weight(1F),
                color = MaterialTheme.appColors.onBackground,
                style = MaterialTheme.appTypography.headline,
            )
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
            // Crop scales the image until it fills the 80 dp square and clips whatever overflows.
            // With a null contentDescription, accessibility services do not announce the image.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(80.dp).aspectRatio(1F),
                contentScale = ContentScale.Crop,
            )
        }
        // When there is no label, only the headline row is drawn and no spacer is added beneath
        // it.
        if (label != null) {
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                // animateContentSize animates the label's height whenever its laid-out size
                // changes. Callers receive article, topic and web-link taps, while the
                // Context-taking external handler opens the URL itself and never reaches
                // onExternalLinkClicked.
                AnnotatedHtmlText(
                    text = label,
                    modifier = Modifier.animateContentSize().weight(1F),
                    linksEnabled = useExternalLinkSpan,
                    extraTextSize = extraTextSize,
                    onClick = onRelatedContentTapped,
                    onArticleClicked = { onArticleClicked(it) },
                    onTopicClicked = { onTopicClicked(it) },
                    onWebLinkClicked = { onExternalLinkClicked(it) },
                    internalLinkHelper = InternalLinkHelper,
                    onExternalLinkClicked = { linkContext: Context, url: String ->
                        ExternalLinkController.openExternalLink(
                            linkContext,
                            url,
                            EventValue.EventPlacementBoerseTopicPage
                        )
                    },
                )
            }
        }
    }
}
