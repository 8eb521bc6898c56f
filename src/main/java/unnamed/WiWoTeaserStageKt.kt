/*
 * Renders a teaser stage as a vertical section whose layout is chosen by the stage type: two types
 * share a colored section with a centered title and lead text, SPECIAL uses a card-colored section
 * with a header row that may link out, and STOCK_MARKET draws nothing. Each visible section ends
 * with TeaserListComposable, which shows the stage's articles as one large teaser followed by
 * small ones separated by dividers. String clicks go back through onStringClick and article clicks
 * through onArticleClick. Bookmark toggles go to a TeaserViewModel that Koin resolves for each
 * article from its cmsId. On tablets both section wrappers add side padding from
 * horizontalPaddingIfTablet.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.presentation.R

import de.jaltetor.one.data.models.helpscout.TeaserStageVO
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.extensions.isTablet

import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
private fun horizontalPaddingIfTablet(): Dp {
    val configuration = LocalConfiguration.current

    return if (isTablet()) {
        val width = configuration.screenWidthDp

        // 15 % of the screen width on each side
        ((width * 0.15).toInt()).dp
    } else {
        0.dp
    }
}

@Composable
fun TeaserStageComposable(
    teaserStage: TeaserStageVO,
    onStringClick: (String) -> Unit,
    onArticleClick: (TeaserArticle) -> Unit,
    modifier: Modifier = Modifier

) {
    when (teaserStage.type) {
        TeaserStageVO.Type.MARKET_WEEK -> {
            MarketWeekOrCoachComposable(
                title = teaserStage.stage.title,
                leadTextHtml = teaserStage.stage.leadTextHtml,
                backgroundColor = MaterialTheme.colors.primary,
                onClick = onStringClick,
                modifier = modifier,
                content = {
                    TeaserListComposable(teaserStage.stage.title, teaserStage.stage.items, onArticleClick, true)
                }
            )
        }
        TeaserStageVO.Type.COACH -> {
            MarketWeekOrCoachComposable(
                title = teaserStage.stage.title,
                leadTextHtml = teaserStage.stage.leadTextHtml,
                backgroundColor = MaterialTheme.colors.secondary,
                onClick = onStringClick,
                modifier = modifier,
                content = {
                    TeaserListComposable(teaserStage.stage.title, teaserStage.stage.items, onArticleClick, true)
                }
            )
        }
        TeaserStageVO.Type.STOCK_MARKET -> {
            // Nothing is rendered for this type
        }
        TeaserStageVO.Type.SPECIAL -> {
            SpecialStageComposable (
                title=teaserStage.stage.title,
                linkTarget = teaserStage.stage.headlineLinkTarget,
                onClick = onStringClick,
                modifier = modifier,
                content = {
                    TeaserListComposable(teaserStage.stage.title, teaserStage.stage.items, onArticleClick, false)
                }
            )
        }
    }
}

@Composable
private fun MarketWeekOrCoachComposable(
    title: String,
    leadTextHtml: String?,
    backgroundColor: Color,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit

) {
    Column(
        modifier = modifier
            .background(color = backgroundColor)
            .padding(vertical = MaterialTheme.dimensions.large)
            .padding(horizontal = horizontalPaddingIfTablet()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if(title.isNotEmpty()) {
            ComposeText(
                text = title,
                modifier = Modifier.padding(horizontal = MaterialTheme.dimensions.medium),
                style = MaterialTheme.appTypography.subtitle1.copy(
                    fontWeight = FontWeight.Medium
                ),
                textAlign = TextAlign.Center,
                onClick = onClick
            )
        }
        if(!leadTextHtml.isNullOrEmpty()) {
            // The context is read here during composition, because a composition local cannot be
            // read from inside the click callback; the lambda below captures it.
            val context = LocalContext.current
            // The top gap is added only when a title sits above, so lead text shown alone starts
            // right at the section's vertical padding.
            ComposeText(
                text = leadTextHtml,
                modifier = Modifier.padding(
                    start = MaterialTheme.spacing.medium,
                    top = if (title.isNotEmpty()) MaterialTheme.spacing.medium else 0.dp,
                    end = MaterialTheme.spacing.medium
                ),
                textAlign = TextAlign.Center,
                onClick = {
                    // Stock exchange links are opened by the controller, all others go to onClick
                    if (!ExternalLinkController.handleBoerseLink(context, it, EventValue.EventPlacementBoerseStage)) {
                        onClick(it)
                    }
                }
            )
        }
        // With neither title nor lead text the list begins directly after the vertical padding,
        // with no empty gap.
        if(title.isNotEmpty() || !leadTextHtml.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(MaterialTheme.dimensions.large))
        }
        content()
    }
}

@Composable
private fun SpecialStageComposable(
    title: String,
    linkTarget: String?,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit

) {
    Column(
        modifier = modifier
            .background(
                color = MaterialTheme.colors.card
            )
            .padding(vertical = MaterialTheme.dimensions.large)
            .padding(horizontal = horizontalPaddingIfTablet()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if(title.isNotEmpty()) {
            // Since clickable is appended after the horizontal padding, the tappable area is the
            // padded inner width, not the full row.
            val headerModifier = Modifier.fillMaxWidth()
                .padding(horizontal = MaterialTheme.dimensions.medium)
                .run {
                    if (linkTarget != null) {
                        // The null check smart-casts linkTarget, so the lambda passes a non-null
                        // String to onClick.
                        this.clickable { onClick(linkTarget) }
                    } else {
                        this
                    }
                }
            Row(
                modifier = headerModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets a long title shrink to the width that is left,
                // while a short title keeps its own width, so the arrow sits right after the text
                // instead of at the row's end.
                ComposeText(
                    text = title,
                    modifier = Modifier
                        .wrapContentWidth()
                        .weight(1f, fill = false),
                    style = MaterialTheme.appTypography.subtitle2.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    onClick = onClick
                )
                if(linkTarget != null) {
                    // The arrow is decorative, with no content description, and is tinted with the
                    // link color so it matches linked text.
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(start = MaterialTheme.dimensions.small)
                            .padding(top = MaterialTheme.dimensions.small),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.link)
                    )
                }
            }
            // This spacer belongs to the title branch, so without a title the list starts
            // immediately.
            Spacer(modifier = Modifier.height(MaterialTheme.dimensions.medium))
        }
        content()
    }
}

@Composable
private fun TeaserListComposable(
    title: String,
    items: List<TeaserArticle>,
    onClick: (TeaserArticle) -> Unit,
    showAuthor: Boolean,
    modifier: Modifier = Modifier
) {
    // isTablet and context are read once and shared by every item in the loop.
    val isTablet = isTablet()
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEachIndexed { i, item ->
            val bookmarkViewModel = koinInject<TeaserViewModel>(
                parameters = { parametersOf(item.cmsId) }
            )
            val dialogueState = bookmarkViewModel.bookmarkedState.collectAsStateWithLifecycle()
            // Blank or null author names are dropped, so names "A", null, "", "B" become "A, B"
            // formatted through author_label; if none remain, the empty join turns into null,
            // stringResource is not called, and no author line is passed.
            val authorText = item.authors
                .mapNotNull { it.name?.takeIf { n -> n.isNotEmpty() } }
                .joinToString(", ")
                .takeIf { it.isNotEmpty() }
                ?.let { stringResource(R.string.author_label, it) }

            if(i == 0) {
                HMGTeaserL(
                    cmsId = item.cmsId,
                    subtitle = item.subtitle.uppercase(),
                    text = item.title,
                    isBookmarked = dialogueState.value,
                    category = item.teaserText,
                    topic = if(showAuthor) { authorText } else { null },
                    imageUrl = (if(isTablet) item.image?.image16x9Url else item.image?.image4x3Url) ?: item.imageUrl,
                    imageHeight = 375.dp,
                    onClick = { onClick(item) },
                    onLinkClick = { bookmarkViewModel.toggleBookmark(it, context, title) }
                )
            } else {
                // The divider runs before every small teaser, padded on all sides, separating it
                // from the teaser above.
                ComposeDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.medium)
                )
                val modifier = Modifier
                    .padding(horizontal = MaterialTheme.spacing.medium)

                // Small teasers use the 1:1 image with the same imageUrl fallback, take their
                // label icon from the item's view model via premiumBadgeFor, and toggle bookmarks
                // the same way as the large teaser.
                HMGTeaserS(
                    link = item.cmsId,
                    label = item.subtitle.uppercase(),
                    title = item.title,
                    isBookmarked = dialogueState.value,
                    modifier = modifier,
                    teaserText = if(showAuthor) { authorText } else null,
                    imageUrl = item.image?.image1x1Url ?: item.imageUrl,
                    labelIcon = bookmarkViewModel.premiumBadgeFor(item),
                    onClick = { onClick(item) },
                    onSecondClick = { bookmarkViewModel.toggleBookmark(it, context, title) }
                )
            }
        }
    }
}
