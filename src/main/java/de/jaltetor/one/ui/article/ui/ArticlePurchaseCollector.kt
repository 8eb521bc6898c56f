/*
 * Handles each paywall state by letting the article tracker record it for the current article, and
 * by passing any billing flow result to UIHelper to be consumed.
 */
package de.jaltetor.one.ui.article.ui

import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.util.helper.UIHelper
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PaywallState

internal class ArticlePurchaseCollector(
    private val fragment: ArticleFragment
) : FlowCollector<PaywallState> {
    override suspend fun emit(value: PaywallState) {
        fragment.handlePurchase(value)
    }

    /**
     * The two steps are independent. With no article loaded, tracking is skipped but a billing
     * result is still consumed. With no result, only tracking runs.
     */
    private fun ArticleFragment.handlePurchase(purchaseState: PaywallState) {
        // 1. track paywall state for the current article
        articleViewModel.uiState.value.article?.let { type ->
            articleTracker.onPaywallStateChanged(purchaseState) { applyTypeChange(type) }
        }

        // 2. consume result
        purchaseState.billingFlowResult?.let { result ->
            UIHelper.consumeBillingFlowResult(
                requireActivity(),
                subscriptionController,
                this@handlePurchase,
                result
            )
        }
    }

    private fun ArticleFragment.applyTypeChange(type: ArticleType) {
        trackArticle(type)
    }
}
