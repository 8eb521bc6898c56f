/*
 * Handles a newly emitted article type by updating the fragment's access and reporting the article
 * as shown to the tracker.
 */
package de.jaltetor.one.ui.article.ui

import com.prirador.shared.domain.model.article.ArticleType

internal class ArticleTypeCollector(
    private val fragment: ArticleFragment
) {
    suspend fun invoke(type: ArticleType) {
        fragment.updateAccess(type)
        // The billing-flow-running flag is read once, from the current state value, at the moment
        // this call runs.
        fragment.articleTracker.onArticleShown(
            fragment.subscriptionController.billingFlowState.value.isBillingFlowRunning
        ) {
            fragment.applyType(type)
        }
    }

    private fun ArticleFragment.applyType(type: ArticleType) {
        trackArticle(type)
    }
}
