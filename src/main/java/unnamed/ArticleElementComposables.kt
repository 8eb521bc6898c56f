/*
 * Composables for the parts of an article screen: the header, image elements, image captions and
 * pull quotes. Texts that may hold markup pass through fromHtmlOrNull, with the raw string as the
 * fallback. Descriptions with links go through AnnotatedHtmlText, and each composable only passes
 * on its article, topic and web callbacks. ImageCaption is shared by the header and the image
 * element.
 */
package unnamed

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import de.jaltetor.one.util.helper.InternalLinkHelper

/**
 * The head of an article: label (with the premium icon), title, lead text as HTML, authors (a
 * tap on one with an id opens their page), date and source, then the lead image with its caption
 * and credit.
 */
@Composable
fun ArticleHeader(
    modifier: Modifier = Modifier,
    tag: String,
    title: String,
    teaserText: String,
    authors: List<Author>,
    date: String?,
    source: String?,
    @DrawableRes premiumIcon: Int?,
    imageUrl: String?,
    imageDescription: String?,
    imageCredit: String?,
    onAuthorClicked: (Author) -> Unit,
    onArticleClicked: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
    onWebLinkClicked: (String) -> Unit,
    internalLinkHelper: InternalLinkHelper,
    onExternalLinkClicked: ((Context, String) -> Unit)? = null
) {
    Column(modifier = modifier) {
        // Text parts are inset 20dp on both sides; the image below sits outside this column and
        // spans the full width.
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Row {
                // Without an icon the label starts flush; with one, a 16dp icon and a 4dp gap come
                // first.
                if (premiumIcon != null) {
                    Image(painterResource(premiumIcon), contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                }
                Text(text = tag, style = MaterialTheme.typography.labelMedium)
            }
            Spacer(Modifier.height(8.dp))
            Text(text = title.fromHtmlOrNull() ?: title, style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(8.dp))
            // Teaser links are always on and drawn at the theme size; its onClick does nothing.
            AnnotatedHtmlText(
                text = teaserText,
                linksEnabled = true,
                extraTextSize = 0,
                onClick = {},
                onArticleClicked = onArticleClicked,
                onTopicClicked = onTopicClicked,
                onWebLinkClicked = onWebLinkClicked,
                internalLinkHelper = internalLinkHelper,
                onExternalLinkClicked = onExternalLinkClicked
            )
            Spacer(Modifier.height(8.dp))
            // Authors without a name are skipped; a named author without an id is shown but
            // ignores taps.
            authors.filter { it.name != null }.forEach { author ->
                Text(
                    text = author.name.orEmpty(),
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clickable(enabled = author.id != null) { onAuthorClicked(author) }
                )
            }
            // The date and source lines appear only when given, each placed into its prefix string
            // resource.
            date?.let { Text(text = stringResource(R.string.date_prefix, it), style = MaterialTheme.typography.labelSmall) }
            source?.let { Text(text = stringResource(R.string.article_source_prefix, it), style = MaterialTheme.typography.labelSmall) }
        }
        // Without an image URL neither the image nor its caption is drawn, so the description and
        // credit stay hidden too.
        if (imageUrl != null) {
            Spacer(Modifier.height(16.dp))
            // The image is cropped to 3:2, so a 360dp wide header gets a 240dp tall image whatever
            // the source shape.
            AsyncImage(
                model = imageUrl,
                contentDescription = imageDescription?.fromHtmlOrNull() ?: imageDescription,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(3f / 2f)
            )
            // The caption gets the raw description, which keeps its links, while the content
            // description above uses the converted text.
            ImageCaption(
                text = imageDescription,
                imageCredit = imageCredit,
                onArticleClick = onArticleClicked,
                onTopicClick = onTopicClicked,
                onWebClick = onWebLinkClicked,
                internalLinkHelper = internalLinkHelper,
                onExternalLinkClick = onExternalLinkClicked
            )
        }
    }
}

/**
 * An image element: the image in its own aspect, its description as HTML (links work as in the
 * text) and its credit line.
 */
@Composable
fun ArticleImageElement(
    imageData: ArticleImageData,
    onArticleClicked: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
    onWebLinkClicked: (String) -> Unit,
    internalLinkHelper: InternalLinkHelper
) {
    // Unlike the header image, this one keeps 8dp above and below and is not cropped.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // FillWidth at full width keeps the source's aspect, so the height follows the image.
        AsyncImage(
            model = imageData.url,
            contentDescription = imageData.description?.fromHtmlOrNull() ?: imageData.description,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth()
        )
        // No external-link callback is passed, so external links in the description go to
        // onWebLinkClicked.
        ImageCaption(
            text = imageData.description,
            imageCredit = imageData.credits,
            onArticleClick = onArticleClicked,
            onTopicClick = onTopicClicked,
            onWebClick = onWebLinkClicked,
            internalLinkHelper = internalLinkHelper
        )
    }
}

/**
 * The caption under an image: its description as HTML (links work as in the text) and its credit
 * line.
 */
@Composable
fun ImageCaption(
    text: String?,
    imageCredit: String?,
    onArticleClick: (String) -> Unit,
    onTopicClick: (String) -> Unit,
    onWebClick: (String) -> Unit,
    internalLinkHelper: InternalLinkHelper,
    onExternalLinkClick: ((Context, String) -> Unit)? = null
) {
    Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp)) {
        // A null or empty description or credit leaves out its line, so a caption with neither is
        // only its padding.
        if (!text.isNullOrEmpty()) {
            AnnotatedHtmlText(
                text = text,
                linksEnabled = true,
                extraTextSize = 0,
                onClick = {},
                onArticleClicked = onArticleClick,
                onTopicClicked = onTopicClick,
                onWebLinkClicked = onWebClick,
                internalLinkHelper = internalLinkHelper,
                onExternalLinkClicked = onExternalLinkClick
            )
        }
        if (!imageCredit.isNullOrEmpty()) {
            Text(text = imageCredit, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * A pull quote: the quote mark, the quote in italics, and who said it with their vita.
 */
@Composable
fun QuoteView(@DrawableRes icon: Int, quote: String, author: String?, vita: String?) {
    // The quote uses 20dp at the sides as in the header, and 12dp above and below.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp)) {
        // The 32dp quote mark has no content description, so screen readers skip it.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(text = quote.fromHtmlOrNull() ?: quote, style = MaterialTheme.typography.titleMedium, fontStyle = FontStyle.Italic)
        // The author and vita lines are left out only when null; an empty string still yields an
        // empty line.
        author?.let { Text(text = it, style = MaterialTheme.typography.labelLarge) }
        vita?.let { Text(text = it, style = MaterialTheme.typography.labelSmall) }
    }
}
