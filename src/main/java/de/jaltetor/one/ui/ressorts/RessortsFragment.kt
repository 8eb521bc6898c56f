/*
 * Builds the sections screen in Compose inside a ComposeView. RessortsScreen reads
 * RessortsViewModel's state for the titles and draws a tab row over a pager. Each page is a
 * RessortPage with its own ArticleSync, keyed by title, which loads and lists that section's
 * items. onStart asks for index updates and onStop clears the view model's callbacks. Items are
 * drawn as Compose teasers or as wrapped classic views, and clicks go to DeeplinkDispatcher or
 * ArticleSync for navigation.
 */
package de.jaltetor.one.ui.ressorts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.prirador.shared.domain.model.article.TeaserArticle
import de.jaltetor.one.data.models.content.TeaserGalleryVO
import de.jaltetor.one.data.models.content.TeaserNewstickerGalleryVO
import de.jaltetor.one.data.models.content.TeaserOpenerVO
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.data.models.helpscout.TeaserStageVO
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.ArticleSync
import unnamed.ContentRepository
import unnamed.DeeplinkDispatcher
import unnamed.FooterInteraction
import unnamed.HMGTeaserL
import unnamed.RessortsViewModel
import unnamed.TeaserAdPresenter
import unnamed.TeaserEndView
import unnamed.TeaserEndViewHolder
import unnamed.TeaserGalleryView
import unnamed.TeaserNewstickerGalleryView
import unnamed.TeaserStageComposable
import unnamed.TeaserViewModel
import unnamed.WiWoAdView
import unnamed.WiWoErrorScreen

/**
 * The sections: one tab and one page per title of the ressort index; each page lists its
 * ressort's news (ArticleSync). Without an index the error view offers a retry.
 */
class RessortsFragment : Fragment() {
    private val viewModel: RessortsViewModel by inject()
    private val contentRepository: ContentRepository by inject()
    private val navigationViewModel: DeeplinkDispatcher by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { RessortsScreen() } }
        }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen checks for updates again.
        viewModel.checkRessortIndexUpdates()
    }

    override fun onStop() {
        viewModel.clearCallbacks()
        super.onStop()
    }

    @Composable
    private fun RessortsScreen() {
        val state by viewModel.getUiStateFlow().collectAsStateWithLifecycle()
        // A loaded index refills the titles from the repository.
        LaunchedEffect(state.refreshing) {
            if (state.refreshing) {
                // Cleared first so that the titles match the repository's list exactly, without
                // leftovers from an earlier fill.
                viewModel.clearRessortTitles()
                contentRepository.ressortTitles.forEach(viewModel::addRessortTitle)
                viewModel.clearErrors()
                viewModel.resetFilters()
            }
        }
        val titles = state.ressortTitles.toList()
        // The error screen replaces everything only when there are no titles; if titles are
        // already shown, an error leaves them in place.
        if (state.error && titles.isEmpty()) {
            WiWoErrorScreen(onRetry = {
                viewModel.clearErrors()
                viewModel.checkRessortIndexUpdates()
            })
            return
        }
        val pagerState = rememberPagerState { titles.size }
        val scope = rememberCoroutineScope()
        // Reports the visible page to the view model whenever it changes, including on first
        // composition.
        LaunchedEffect(pagerState.currentPage) { viewModel.setCurrentPosition(pagerState.currentPage) }
        Column(Modifier.fillMaxSize()) {
            if (titles.isNotEmpty()) {
                ScrollableTabRow(selectedTabIndex = pagerState.currentPage) {
                    titles.forEachIndexed { index, title ->
                        Tab(
                            selected = index == pagerState.currentPage,
                            onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                            text = { Text(title) },
                        )
                    }
                }
            }
            // Pages are keyed by title, so a page's state follows its title if the list reorders.
            HorizontalPager(pagerState, Modifier.fillMaxSize(), key = { titles[it] }) { page ->
                RessortPage(titles[page]) { scope.launch { pagerState.animateScrollToPage(0) } }
            }
        }
    }

    @Composable
    private fun RessortPage(title: String, toFirstSection: () -> Unit) {
        // Keyed by title, so each section gets its own ArticleSync instance and pages do not share
        // state.
        val articleSync: ArticleSync = koinViewModel(key = title)
        // Runs once per title; the resume effect below sets the title again on every resume.
        LaunchedEffect(title) { articleSync.setRessortTitle(title) }
        // A ressort fetches on its first resume and shows its cache on later ones.
        LifecycleResumeEffect(title) {
            articleSync.setRessortTitle(title)
            // containsRessort is checked before addSelectedRessort records the title, so the first
            // resume passes false and later ones pass true.
            articleSync.onResume(viewModel.containsRessort(title))
            viewModel.addSelectedRessort(title)
            // Stops the refresher when the page pauses or leaves composition.
            onPauseOrDispose { articleSync.stopRefresher() }
        }
        val state by articleSync.uiState.collectAsStateWithLifecycle()
        // As with the titles, the error screen shows only when there are no items to fall back on.
        if (state.hasError && state.newsItems.isEmpty()) {
            WiWoErrorScreen(onRetry = {
                articleSync.clearNewsItems()
                articleSync.refresh()
            })
            return
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Ads and stages carry no cmsId (""), so those are keyed by their position.
            itemsIndexed(state.newsItems, key = { index, item -> item.cmsId.ifEmpty { index } }) { index, item ->
                when (item) {
                    is TeaserOpenerVO -> SectionTeaser(item.cmsId, item.subtitle, item.title, item.imageUrl) {
                        // Openers navigate straight through the dispatcher, while TeaserArticle
                        // clicks go through ArticleSync.
                        navigationViewModel.navigateToArticle(findNavController(), item.cmsId, item)
                    }
                    is TeaserArticle -> SectionTeaser(item.cmsId, item.subtitle, item.title, item.imageUrl) {
                        articleSync.onArticleClicked(item, requireActivity(), findNavController())
                    }
                    is TeaserAdVO -> AndroidView(::WiWoAdView, update = { TeaserAdPresenter(it).bindTeaserAd(item) })
                    is TeaserGalleryVO -> AndroidView(::TeaserGalleryView, update = { view ->
                        view.onItemClickedListener = { articleSync.onArticleClicked(it, requireActivity(), findNavController()) }
                        view.onHeaderLinkClicked = ::openLink
                        view.update(item, shouldShowDivider = index > 0)
                    })
                    is TeaserNewstickerGalleryVO -> AndroidView({ TeaserNewstickerGalleryView(it) }, Modifier.fillMaxWidth(), update = { view ->
                        view.onArticleClicked = { navigationViewModel.navigateToArticle(findNavController(), it) }
                        view.onHeaderLinkClicked = ::openLink
                        view.onShowAllClicked = { navigationViewModel.navigateToNewsticker(findNavController()) }
                        view.update(item, shouldShowDivider = index > 0)
                    })
                    is TeaserStageVO -> TeaserStageComposable(
                        teaserStage = item,
                        onStringClick = ::openLink,
                        onArticleClick = { articleSync.onArticleClicked(it, requireActivity(), findNavController()) },
                    )
                }
            }
            // The footer is always the last list item; its click calls toFirstSection, which
            // scrolls the pager back to page 0.
            item {
                val footer = object : FooterInteraction.Callback {
                    override fun currentSection() = title
                    override fun onFooterClicked() = toFirstSection()
                }
                // The holder is bound once, when the factory creates the view, not on
                // recomposition.
                AndroidView({ TeaserEndView(it).also { view -> TeaserEndViewHolder(view, footer).bind() } })
            }
        }
    }

    private fun openLink(url: String) {
        // Header and stage links all open in the in-app web view.
        navigationViewModel.navigateToWebView(findNavController(), "", url)
    }

    /** A teaser with its "Merken" button, bookmarked through a TeaserViewModel of its own, as in the newsticker. */
    @Composable
    private fun SectionTeaser(cmsId: String, subtitle: String, title: String, imageUrl: String?, onClick: () -> Unit) {
        // Resolved with the teaser's cmsId as a parameter, so bookmark state is tied to that
        // article.
        val teaserViewModel: TeaserViewModel = koinInject(parameters = { parametersOf(cmsId) })
        val isBookmarked by teaserViewModel.bookmarkedState.collectAsStateWithLifecycle()
        HMGTeaserL(
            cmsId = cmsId,
            subtitle = subtitle,
            text = title,
            isBookmarked = isBookmarked,
            imageUrl = imageUrl,
            onClick = { onClick() },
            onLinkClick = { teaserViewModel.toggleBookmark(it, requireContext()) },
        )
    }
}
