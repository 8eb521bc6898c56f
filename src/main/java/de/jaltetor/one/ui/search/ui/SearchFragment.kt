/*
 * Renders SearchScreen from the view model's state, collected with lifecycle awareness, and sends
 * every UI event through onEvent. Close and back events pop the back stack. A teaser tap is first
 * reported to the view model, then navigates with the teaser the view model holds for that cmsId.
 * A bookmark tap toggles through a TeaserViewModel taken from Koin with the cmsId as parameter,
 * and all other events go straight to the view model.
 */
package de.jaltetor.one.ui.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme
import unnamed.DeeplinkDispatcher
import unnamed.SearchViewModel
import unnamed.TeaserViewModel

/**
 * The search destination (DeeplinkRoute.SEARCH): hosts [SearchScreen]; a tapped result opens its
 * article, a bookmark tap toggles the result's bookmark through its TeaserViewModel.
 */
class SearchFragment : Fragment() {

    private val viewModel: SearchViewModel by viewModel()

    private val navigationViewModel: DeeplinkDispatcher by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    SearchScreen(viewState = state, onEvent = ::onEvent)
                }
            }
        }

    private fun onEvent(event: SearchEvent) {
        // Close, back and bookmark events are handled here and never reach
        // SearchViewModel.onEvent; only teaser clicks and the else branch forward to it.
        when (event) {
            SearchEvent.Close, SearchEvent.BackClicked -> findNavController().navigateUp()
            is SearchEvent.TeaserClicked -> {
                viewModel.onEvent(event)
                navigationViewModel.navigateToArticle(findNavController(), event.cmsId, viewModel.teaser(event.cmsId))
            }
            is SearchEvent.BookmarkClicked ->
                get<TeaserViewModel> { parametersOf(event.cmsId) }.toggleBookmark(event.cmsId, requireContext())
            else -> viewModel.onEvent(event)
        }
    }
}
