/*
 * Collects the billing flow state and the article UI state together and hands each distinct pair
 * to the fragment's load state handler.
 */
package de.jaltetor.one.ui.article.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ArticleLoadStateCollector(
    private val fragment: ArticleFragment
) {
    suspend fun invoke() {
        // combine emits only once both flows have a value, and distinctUntilChanged drops equal
        // pairs. collectLatest cancels a still running handleLoadState when a newer pair arrives.
        combine(
            fragment.subscriptionController.billingFlowState,
            fragment.articleViewModel.uiState
        ) { purchaseState, articleState -> purchaseState to articleState }
            .distinctUntilChanged()
            .collectLatest { (purchaseState, articleState) ->
                fragment.handleLoadState(purchaseState, articleState)
            }
    }
}
