/*
 * Applies each toolbar state to the fragment's custom toolbar, and first navigates up when the
 * state reports a back click.
 */
package de.jaltetor.one.ui.article.ui

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ToolbarState

internal class ArticleNavigateUpCollector(
    private val fragment: ArticleFragment
) : FlowCollector<ToolbarState> {
    override suspend fun emit(value: ToolbarState) {
        fragment.handleState(value)
    }

    private fun ArticleFragment.handleState(action: ToolbarState) {
        if (action.isOnBackClicked) {
            // The scroll anchor refresh is requested before leaving the screen. The toolbar still
            // receives the state even after navigateUp has been called.
            settingsController.shouldArticleActiveScrollAnchorRefresh()
            findNavController().navigateUp()
        }

        getBinding().customToolbar.setState(action)
    }
}
