/*
 * Builds an article header: a label, a headline title, an optional subtitle, and a byline block
 * listing authors, date and source. HMGArticleHeader lays these parts out top to bottom in a
 * padded full-width column and hands the byline to ArticleAuthor, passing both click callbacks
 * through unchanged. ArticleAuthor joins the named authors into one annotated string, separated by
 * commas. Each date or source line is formatted from a string resource and shown as its own
 * LinkText.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull

@Composable
fun ArticleAuthor(
    authors: List<Author>,
    date: String?,
    source: String?,
    modifier: Modifier = Modifier,
    onAuthorClick: ((Author) -> Unit)? = null,
    onTextClick: ((String) -> Unit)? = null
) {

    // A null date or source stays null, so its line is left out. Otherwise the value fills the
    // resource's format argument.
    val finalDate: String? = date?.let { stringResource(R.string.date_prefix, it) }
    val finalSource: String? = source?.let { stringResource(R.string.article_source_prefix, it) }

    // Keep only the date and source lines that are present
    val filteredDescriptions = listOfNotNull(finalDate, finalSource)

    // Returns before the Column is emitted, so an empty byline also drops the leading spacer.
    if (authors.isEmpty() && filteredDescriptions.isEmpty()) return

    val basicStyle = MaterialTheme.textStyles.byline
    val finalStyle = basicStyle.copy(
        color = MaterialTheme.extendedColors.byline
    )

    // Authors with a null name are dropped. When fromHtmlOrNull yields null, the raw name is used
    // instead. For example, authors [A, null-name, C] give two entries shown as "A, C".
    val authorEntries = authors.mapNotNull { author ->
        val displayName = author.name?.fromHtmlOrNull() ?: author.name
        displayName?.let { name ->
            author to name
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The byline owns its top spacing, so HMGArticleHeader places it directly after the title
        // or subtitle with no spacer of its own.
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

        if (authorEntries.isNotEmpty()) {
            val annotatedText = buildAnnotatedString {
                authorEntries.forEachIndexed { index, entry ->
                    val (author, displayName) = entry

                    // Names become clickable links only when an author callback exists. Otherwise
                    // they are plain text in the same style.
                    if (onAuthorClick != null) {
                        // The index counts positions in authorEntries, not in authors, so tags
                        // stay unique and contiguous after nameless authors are dropped.
                        val tag = "AUTHOR_INDEX$index"
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = tag,
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = finalStyle.color,
                                        textDecoration = TextDecoration.None,
                                    )
                                ),
                                linkInteractionListener = { _ -> onAuthorClick(author) }
                            )
                        ) {
                            append(displayName)
                        }
                    } else {
                        append(displayName)
                    }

                    // Adds a separator only between entries. With three entries, lastIndex is 2,
                    // so commas follow index 0 and 1 only.
                    if (index < authorEntries.lastIndex) {
                        append(", ")
                    }
                }
            }
            Text(
                text = annotatedText,
                style = finalStyle
            )
        }

        // Date comes before source, following the listOfNotNull order. A null onTextClick turns
        // clicks into no-ops rather than skipping LinkText.
        filteredDescriptions.forEach { description ->
            LinkText(
                text = description,
                style = finalStyle,
                onTextClick = { text -> onTextClick?.invoke(text) }
            )
        }
    }
}

@Composable
fun HMGArticleHeader(
    label: String,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    authors: List<Author> = emptyList(),
    date: String? = null,
    source: String? = null,
    leadingIconResId: Int? = null,
    onAuthorClick: ((Author) -> Unit)? = null,
    onTextClick: ((String) -> Unit)? = null
) {

    // The caller's modifier is applied first, then full width, content height and page padding are
    // added after it.
    Column(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
            .padding(horizontal = MaterialTheme.dimensions.pagePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ArticleLabel(
            label = label,
            leadingIconResId = leadingIconResId,
            variant = LabelVariant.ARTICLE
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

        Text(
            text = title.fromHtmlOrNull() ?: title,
            style = MaterialTheme.textStyles.headline
        )

        // The small spacer appears only together with a subtitle, so a missing subtitle leaves no
        // gap.
        subtitle?.let {
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
            LinkText(
                text = it,
                style = MaterialTheme.textStyles.subheadline,
                onTextClick = { text -> onTextClick?.invoke(text) }
            )
        }

        // Called without a modifier, so it inherits the page padding. It may emit nothing at all
        // when there are no authors, date or source.
        ArticleAuthor(
            authors = authors,
            date = date,
            source = source,
            onAuthorClick = onAuthorClick,
            onTextClick = onTextClick
        )
    }
}
