/*
 * Renders a topic page from the view model's three flows: the topic, its teaser list and a loading
 * state that decides between an error screen, a loading indicator and the list. The list puts the
 * topic intro in its first item and one teaser row per teaser after it. Each row injects its own
 * teaser view model from Koin, keyed by the teaser's cmsId, which supplies the bookmark state, the
 * premium badge and the bookmark toggle. A derived end-of-list flag drives paging: while the last
 * visible item is the list's last item, the effect asks the view model for the next page.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import java.util.Locale

/**
 * The topic page of [viewModel]: the topic's intro, then its teasers; reaching the end of the list
 * loads the next page. A teaser opens its article through [arrowLinkCallback]; links in the intro go
 * to [onLinkClick] (web) or [onTopicClicked] (another topic).
 */
@Composable
fun TopicPageScreen(
    viewModel: ProductLookup,
    arrowLinkCallback: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onTopicClicked: (String) -> Unit,
) {
    // Read here during composition because the bookmark toggle runs later in a click lambda, where
    // composition locals cannot be read.
    val context = LocalContext.current
    val topicPage by viewModel.topicPage.collectAsState()
    val teasers by viewModel.teasers.collectAsState()
    val state by viewModel.loadingState.collectAsState()
    val listState = rememberLazyListState()
    val atEnd by remember {
        // Recomputed on every scroll, but it only changes the composition when the boolean flips.
        // Example: the intro plus 20 teasers makes 21 items, so the flag is true once index 20 is
        // visible. With nothing laid out, null never equals -1, so it stays false.
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
    }
    // Keyed on the state as well, so a finished load that leaves the list still at its end (a
    // short page) restarts the effect and requests another page. If the flag and the state stay
    // the same, no further call is made.
    LaunchedEffect(atEnd, state) {
        if (atEnd) viewModel.loadNextPage()
    }
    Scaffold(
        topBar = { BackTopBar(onNavigateUp = viewModel::close) },
        containerColor = MaterialTheme.appColors.background,
    ) { values ->
        when (state) {
            // Retry calls refresh, not loadNextPage, so the page is loaded again from the start.
            ProductLookup.State.ERROR -> WiWoErrorScreen(onRetry = viewModel::refresh)
            ProductLookup.State.LOADING -> LoadingContent.Content()
            else -> LazyColumn(modifier = Modifier.padding(values).fillMaxSize(), state = listState) {
                item {
                    TopicPageIntro(
                        text = topicPage?.title.orEmpty(),
                        imageUrl = topicPage?.imageUrl,
                        label = topicPage?.teaserText,
                        useExternalLinkSpan = true,
                        onRelatedContentTapped = {},
                        onArticleClicked = arrowLinkCallback,
                        onExternalLinkClicked = onLinkClick,
                        onTopicClicked = onTopicClicked,
                    )
                }
                // Keys must be unique within a LazyColumn, so duplicate cmsIds across pages would
                // throw. Stable keys keep each row's injected teaser model and its collected state
                // attached to the same teaser when a page is appended.
                items(teasers, key = { it.cmsId }) { teaser ->
                    val teaserModel: TeaserViewModel = koinInject(parameters = { parametersOf(teaser.cmsId) })
                    // Lifecycle-aware collection, so the bookmark state stops being collected
                    // while the screen is below STARTED.
                    val bookmarked by teaserModel.bookmarkedState.collectAsStateWithLifecycle()
                    // The subtitle is uppercased with Locale.ROOT so that the result does not
                    // depend on the device language. A missing subtitle or title becomes an empty
                    // string.
                    HMGTeaserS(
                        link = teaser.cmsId,
                        label = teaser.subtitle?.uppercase(Locale.ROOT).orEmpty(),
                        title = teaser.title.orEmpty(),
                        isBookmarked = bookmarked,
                        modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium).padding(top = MaterialTheme.spacing.large),
                        teaserText = teaser.publishDate,
                        imageUrl = teaser.imageUrl,
                        labelIcon = teaserModel.premiumBadgeRes(teaser),
                        onClick = arrowLinkCallback,
                        onSecondClick = { teaserModel.toggleBookmark(it, context) },
                    )
                }
            }
        }
    }
}
