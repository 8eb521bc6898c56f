/*
 * Renders a pull-to-refresh news list driven by NewstickerViewModel's state. NewstickerScreen
 * collects that state and forwards scroll position, resume events, refresh gestures and article
 * taps to the view model. It acknowledges each one-shot flag by calling the matching clear method.
 * NewstickerContent decides whether the list is still showing only placeholders, then lays out an
 * optional banner above a LazyColumn of placeholder and article rows. Each article row resolves
 * its own TeaserViewModel from Koin, keyed by the item's cmsId, and that view model supplies the
 * row's bookmark state.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import com.prirador.shared.domain.model.article.TeaserArticle
import de.jaltetor.one.R
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun NewstickerScreen(
    viewModel: NewstickerViewModel,
    onArticleClick: (TeaserArticle) -> Unit,
    modifier: Modifier = Modifier,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    // The same list state instance must reach both the LazyColumn and the scroll-reporting effect
    // below, otherwise the reported index would not match what is on screen.
    val listState = rememberLazyListState()
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made in the background are picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Report the first visible item index to the view model
    LaunchedEffect(listState) {
        // snapshotFlow emits when firstVisibleItemIndex changes, and distinctUntilChanged drops
        // repeats. Scrolling a few pixels inside item 3 therefore does not call
        // updateTimeAgoBanner again; crossing into item 4 does. The effect is keyed on listState,
        // so it restarts only if that object changes.
        snapshotFlow { listState.firstVisibleItemIndex }.distinctUntilChanged()
            .collect { index -> viewModel.updateTimeAgoBanner(index, context) }
    }

    // React to the flags of the UI state
    LaunchedEffect(state.onRefreshComplete) {
        // The effect reruns whenever the flag value changes. Clearing the flag flips it back to
        // false, which relaunches this effect, but the check stops it from clearing again in a
        // loop.
        if (state.onRefreshComplete) {
            viewModel.clearRefreshComplete()
        }
    }
    LaunchedEffect(state.onFirstItemAdded) {
        if (state.onFirstItemAdded) {
            viewModel.clearFirstItemAdded()
        }
    }
    LaunchedEffect(state.showUpdateNotification) {
        if (state.showUpdateNotification) {
            viewModel.clearUpdateNotification()
        }
    }

    // Notify the view model whenever the screen is resumed
    OnLifecycleEvent { event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Runs on every ON_RESUME, which includes the first display and each return to the
            // screen, so start must tolerate repeated calls.
            viewModel.start(context)
        }
    }

    // The lambda captures the composition's context, so the view model receives it on each refresh
    // gesture.
    val onRefresh: () -> Unit = {
        viewModel.refresh(context)
    }

    SnackbarBox(Modifier, snackbarHostState = snackbarHostState) {
        PullRefresh(
            isRefreshing = state.isRefreshing,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize(),
        ) {
            // Rows report only the cmsId string. openArticle receives that id together with
            // onArticleClick, which expects a TeaserArticle.
            NewstickerContent(
                items = state.items,
                timeAgoBannerText = state.timeAgoBannerText,
                onAction = { viewModel.openArticle(it, context, onArticleClick) },
                listState = listState,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun NewstickerContent(
    items: List<NewstickerItem>,
    timeAgoBannerText: String,
    listState: LazyListState,
    onAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is true only for a non-empty list made up entirely of LoadingItem entries. An empty
    // list gives false, so the banner may still show and no row is stretched.
    val allLoading = items.isNotEmpty() && items.all { it is LoadingItem }

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier.background(MaterialTheme.appColors.backgroundColor),
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner is hidden while only placeholders are shown, and also whenever its text is
        // empty.
        if (!allLoading && timeAgoBannerText.isNotEmpty()) {
            Text(
                text = timeAgoBannerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = MaterialTheme.spacing.spacingDefault,
                        vertical = MaterialTheme.spacing.defaultVertical,
                    ),
                color = MaterialTheme.appColors.textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.appTypography.bannerTextStyle,
            )
            VerticalSpacer()
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.appColors.backgroundColor),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each key joins the item's identity with its position, so a repeated cmsId at two
            // positions still yields distinct keys. For example, a LoadingItem at index 2 gets
            // "placeholder_2" and an article "abc" at index 5 gets "abc_5". Because the index is
            // part of the key, an item that shifts position gets a new key.
            itemsIndexed(
                items,
                key = { index, item ->
                    when (item) {
                        is LoadingItem -> "placeholder_$index"
                        is ArticleItem -> "${item.cmsId}_$index"
                    }
                },
            ) { index, item ->
                when (item) {
                    is LoadingItem -> {
                        // While only placeholders are shown, they share the parent's height
                        val placeholderModifier = if (allLoading) {
                            // Each placeholder takes an equal share of the LazyColumn's viewport
                            // height. With 4 placeholders, each fills a quarter. coerceAtLeast
                            // keeps the divisor at 1 or more.
                            Modifier
                                .fillParentMaxHeight(1f / items.size.coerceAtLeast(1))
                                .fillMaxWidth()
                        } else {
                            Modifier.fillMaxWidth()
                        }
                        PlaceholderItem(
                            showSpacer = index != items.lastIndex,
                            placeHolderLayoutModifier = placeholderModifier,
                        )
                    }

                    is ArticleItem -> {
                        val articleModifier = if (allLoading) {
                            Modifier
                                .fillParentMaxHeight(1f / items.size.coerceAtLeast(1))
                                .fillMaxWidth()
                        } else {
                            Modifier.fillMaxWidth()
                        }
                        NewstickerItem(
                            articleItem = item,
                            showSpacer = index != items.lastIndex,
                            onAction = onAction,
                            modifier = articleModifier,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun NewstickerItem(
    articleItem: ArticleItem,
    showSpacer: Boolean,
    onAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The cmsId is passed as a Koin parameter when resolving this row's TeaserViewModel. Its
    // bookmarkedState drives the bookmark indicator.
    val viewModel: TeaserViewModel = koinInject(parameters = { parametersOf(articleItem.cmsId) })
    val isBookmarked by viewModel.bookmarkedState.collectAsStateWithLifecycle()

    // When readingTime is present, the label joins the date and the minutes, so formattedDate "X"
    // with readingTime 5 gives "X | 5 Min.". Without a readingTime, the label is the date alone,
    // or an empty string if the date is missing too.
    val teaserTitle = articleItem.readingTime?.let { "${articleItem.formattedDate} | $it Min." }
        ?: articleItem.formattedDate.orEmpty()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(MaterialTheme.appColors.backgroundColor)
            .padding(horizontal = MaterialTheme.spacing.spacingDefault),
    ) {
        HMGTeaserS(
            link = articleItem.cmsId,
            label = teaserTitle,
            title = articleItem.excerpt.orEmpty(),
            isBookmarked = isBookmarked,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = MaterialTheme.spacing.spacingDefault),
            imageUrl = articleItem.imageUrl,
            labelIcon = if (articleItem.isPremium) R.drawable.teaser_top_article else null,
            onClick = { onAction(articleItem.cmsId) },
            onSecondClick = {
                viewModel.toggleBookmark(it, context)
            },
            isLoading = false,
            tint = MaterialTheme.appColors.textColor,
        )
        if (showSpacer) {
            VerticalSpacer()
        }
    }
}

@Composable
private fun PlaceholderItem(showSpacer: Boolean, placeHolderLayoutModifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = placeHolderLayoutModifier
            .background(MaterialTheme.appColors.backgroundColor)
            .padding(horizontal = MaterialTheme.spacing.spacingDefault),
    ) {
        // The teaser runs in loading mode with empty content and no-op click handlers, so a
        // placeholder row cannot open an article or change a bookmark.
        HMGTeaserS(
            link = "",
            label = "",
            title = "",
            imageUrl = "",
            isBookmarked = false,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = MaterialTheme.spacing.spacingDefault),
            onClick = {},
            onSecondClick = {},
            isLoading = true,
        )

        // The same rule as for article rows: the caller passes false for the last index, so the
        // list ends without a spacer.
        if (showSpacer) {
            VerticalSpacer()
        }
    }
}
