/*
 * Hosts the bookmarks screen in a ComposeView built in onCreateView and wires its callbacks. An
 * article tap navigates through the DeeplinkDispatcher with the teaser's cmsId. A bookmark tap
 * toggles that bookmark, and a login tap starts the AuthorizationViewModel's login. All three view
 * models come from Koin by inject, so each is resolved on first use.
 */
package de.jaltetor.one.ui.bookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.AppTheme
import unnamed.AuthorizationViewModel
import unnamed.BookmarksScreenUi
import unnamed.BookmarksViewModel
import unnamed.DeeplinkDispatcher

/**
 * The reader's bookmarks (BookmarksScreenUi): a bookmark opens its article, its button removes it.
 */
class BookmarksFragment : Fragment() {
    private val viewModel: BookmarksViewModel by inject()
    private val authorizationViewModel: AuthorizationViewModel by inject()
    private val navigationViewModel: DeeplinkDispatcher by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The flow returned by toggleBookmark is collected in the fragment's
                    // lifecycleScope, so that collection is cancelled when the fragment is
                    // destroyed.
                    BookmarksScreenUi.bookmarksScreen(
                        viewModel = viewModel,
                        onArticleClick = { navigationViewModel.navigateToArticle(findNavController(), it.cmsId, it) },
                        onBookmarkClick = { cmsId -> lifecycleScope.launch { viewModel.toggleBookmark(cmsId, requireContext()).collect() } },
                        onLoginClick = { authorizationViewModel.login(requireContext()) },
                    )
                }
            }
        }
}
