/*
 * Reacts to a paired paywall and article state. It may reset registration and log out, then grant
 * access after a successful billing flow. It always reapplies the article state with the loading
 * flag.
 */
package de.jaltetor.one.ui.article.ui

import de.jaltetor.one.util.controller.PurchaseController
import unnamed.ArticleState
import unnamed.KeyValuePair
import unnamed.PaywallState

internal suspend fun ArticleFragment.handlePurchaseResult(
    state: KeyValuePair<PaywallState, ArticleState>
) {
    val accountState = state.key
    val purchaseState = state.value

    // Update subscription controller state
    if (accountState.shouldShowRegistration) {
        subscriptionOf.running = true
        subscriptionOf.clearError()
        audioPlayerOf.logout(requireActivity())
    }
    // Only Success calls updateAccess, and only when an article is present; a null result or any
    // other result changes nothing here.
    accountState.billingFlowResult?.let { result ->
        when (result) {
            is PurchaseController.BillingFlowResult.Success -> {
                purchaseState.article?.let { currentArticle ->
                    updateAccess(currentArticle)
                }
            }
            else -> { }
        }
    }
    handleArticleStateOf(purchaseState, accountState.isPaywallLoading)
}
