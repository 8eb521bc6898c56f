/*
 * Renders the bookmarks screen from BookmarksViewModel's state and drives its paging through
 * effects. One effect loads when the state is IDLE with no bookmarks. Another loads when
 * canLoadMore turns true as the last row scrolls into view, and each resume asks for a refresh.
 * bookmarksScreen chooses a login prompt, an error screen, an empty message or a spinner by
 * status, and shows the list for every other status.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirador.shared.domain.model.article.TeaserArticle
import de.jaltetor.one.R

/**
 * The reader's bookmarks over [BookmarksViewModel]: page after page as the list nears its end,
 * a login prompt while signed out, the error view with retry when the first page fails.
 */
object BookmarksScreenUi {

    @Composable
    fun bookmarksScreen(
        viewModel: BookmarksViewModel,
        onArticleClick: (TeaserArticle) -> Unit,
        onBookmarkClick: (String) -> Unit,
        onLoginClick: () -> Unit,
    ) {
        val context = LocalContext.current
        val state = viewModel.state.collectAsStateWithLifecycle()
        val listState = rememberLazyListState()
        // derivedStateOf re-reads the layout and the state, but it recomposes only when the
        // Boolean flips. The remember needs no key because listState and the collected State
        // object stay the same across recompositions.
        val loadMore by remember { derivedStateOf { canLoadMore(listState, state) } }
        // Nothing loaded yet (first visit, or the list was reset by a login): the first page loads.
        val status = state.value.status
        val isEmpty = state.value.bookmarks.isEmpty()
        // The effect restarts only when status or emptiness change, so one IDLE-and-empty state
        // starts a single load, not one per recomposition.
        LaunchedEffect(status, isEmpty) { if (status == BookmarksState.Status.IDLE && isEmpty) attachContext(viewModel, context) }
        // A load starts on each change of loadMore to true, not on every scroll frame.
        LaunchedEffect(loadMore) { if (loadMore) attachContext(viewModel, context) }
        // The block runs on each ON_RESUME. The API requires onPauseOrDispose, which has nothing
        // to undo here.
        LifecycleResumeEffect(Unit) {
            viewModel.refreshIfResumed(context)
            onPauseOrDispose {}
        }
        // IDLE, REFRESHING, PAGINATING and PAGINATION_EXHAUST all fall to else, so the bookmarks
        // stay on screen during a refresh.
        when (status) {
            BookmarksState.Status.LOGIN -> Column(
                modifier = Modifier.fillMaxSize().padding(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.bookmarks_login_hint), style = MaterialTheme.appTypography.teaserText)
                Button(onClick = onLoginClick, modifier = Modifier.padding(top = MaterialTheme.spacing.medium)) {
                    Text(stringResource(R.string.paywall_component_sign_in))
                }
            }
            BookmarksState.Status.ERROR -> WiWoErrorScreen(onRetry = { viewModel.refresh(context) })
            BookmarksState.Status.EMPTY -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.bookmarks_empty), style = MaterialTheme.appTypography.teaserText)
            }
            BookmarksState.Status.LOADING -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            else -> bookmarksList(state.value, listState, onArticleClick, onBookmarkClick)
        }
    }

    @Composable
    fun bookmarksList(
        state: BookmarksState,
        listState: LazyListState,
        onArticleClick: (TeaserArticle) -> Unit,
        onBookmarkClick: (String) -> Unit,
    ) {
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // cmsId keys keep each row's state with its bookmark as pages are appended. The keys
            // must be unique in the list, or LazyColumn throws.
            items(state.bookmarks, key = { it.data.cmsId }) { bookmark ->
                val article = bookmark.data
                HMGTeaserS(
                    link = article.cmsId,
                    label = article.subtitle,
                    title = article.title,
                    isBookmarked = true,
                    modifier = Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium),
                    imageUrl = article.imageUrl,
                    onClick = { onArticleClick(article) },
                    onSecondClick = onBookmarkClick,
                    tint = MaterialTheme.appColors.textColor,
                )
            }
            // The footer spinner is an extra item after the last bookmark, at index
            // bookmarks.size.
            if (state.status == BookmarksState.Status.PAGINATING) {
                item {
                    Box(Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }

    /** True once the list shows its last bookmark and another page is there. */
    fun canLoadMore(listState: LazyListState, state: State<BookmarksState>): Boolean {
        // An unmeasured or empty layout gives false. With 20 bookmarks, lastIndex is 19. Once item
        // 19, or the spinner at 20, is visible and hasNextPage is true, the result is true.
        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return false
        return state.value.hasNextPage && lastVisible >= state.value.bookmarks.lastIndex
    }

    /** Loads the next page (the first one when nothing is loaded) for the screen's [context]. */
    fun attachContext(viewModel: BookmarksViewModel, context: Context) {
        viewModel.getNextBookmarksPage(context)
    }
}
