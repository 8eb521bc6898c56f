/*
 * Renders HTML as a Compose Text whose link taps are routed by kind through InternalLinkHelper to
 * the matching callback. The body style is enlarged by a pixel amount.
 */
package unnamed

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import com.prirador.shared.utils.extensions.compose.plusPx
import de.jaltetor.one.util.helper.InternalLinkHelper

/**
 * HTML text with its links: an article link opens the article, a topic link ("…/thema/<name>")
 * the topic page, another internal or in-app link the web view, an external link the browser.
 * [extraTextSize] is added to the body size and its line height in pixels.
 */
@Composable
fun AnnotatedHtmlText(
    text: String,
    linksEnabled: Boolean,
    extraTextSize: Int,
    onClick: () -> Unit,
    onArticleClicked: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
    onWebLinkClicked: (String) -> Unit,
    internalLinkHelper: InternalLinkHelper,
    onExternalLinkClicked: ((Context, String) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The string is rebuilt only when text or linksEnabled change. The listener keeps the
    // callbacks and helper from the composition that built it, so passing new lambdas alone does
    // not replace them.
    val annotated = remember(text, linksEnabled) {
        AnnotatedString.fromHtml(
            text,
            linkStyles = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)),
            linkInteractionListener = { link ->
                if (!linksEnabled) return@fromHtml
                val url = (link as? LinkAnnotation.Url)?.url ?: return@fromHtml
                val cmsId = internalLinkHelper.parseCmsId(url)
                when {
                    // An article needs both the article check and a parsed CMS id; an article link
                    // without an id falls through to the checks below.
                    internalLinkHelper.isArticleLink(url) && cmsId != null -> onArticleClicked(cmsId)
                    // The topic is what follows the last "/thema/", cut at any query:
                    // "…/thema/sport?page=2" gives "sport".
                    url.contains("/thema/") -> onTopicClicked(url.substringAfterLast("/thema/").substringBefore('?'))
                    // invoke returns Unit when the external callback exists, so the web-link
                    // fallback runs only when that callback is null.
                    internalLinkHelper.determineLinkTypeWiwo(url) == LinkType.EXTERNAL ->
                        onExternalLinkClicked?.invoke(context, url) ?: onWebLinkClicked(url)
                    else -> onWebLinkClicked(url)
                }
            }
        )
    }
    val style = MaterialTheme.typography.bodyLarge
    Text(
        text = annotated,
        modifier = modifier,
        style = style.copy(fontSize = style.fontSize.plusPx(extraTextSize), lineHeight = style.lineHeight.plusPx(extraTextSize))
    )
}
