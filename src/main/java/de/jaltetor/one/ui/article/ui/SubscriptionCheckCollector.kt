/*
 * Once the login status is known, resumes a pending subscription purchase for the current article
 * or records an article view instead.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.AppLogger

internal suspend fun ArticleFragment.checkSubscription(isLoggedIn: Boolean) {
    // Without an article, nothing is tracked or launched.
    val currentArticle = viewModel.uiState.value.article ?: return

    val sub = paywallController
    // If no offer is recorded, the view is tracked and the list is refreshed, and the method ends
    // here.
    val offer = sub.state.value.lastPurchaseFlowStartedWith ?: run {
        trackArticleView(currentArticle)
        listAdapter?.notifyDataSetChanged()
        return
    }

    val state = sub.state.value

    AppLogger.d("Checking if should start subscription: isRegistrationRunning=${state.isRegistrationRunning}, isBillingFlowRunning=${state.isBillingFlowRunning}, isLoggedIn=$isLoggedIn")

    // All four must hold. For example, registration running, billing idle, logged in and no access
    // launches the purchase; any one failing condition tracks the view instead.
    val shouldStart = state.isRegistrationRunning &&
            !state.isBillingFlowRunning &&
            isLoggedIn &&
            !hasArticleAccess(currentArticle)

    // Clears the running flag in both branches, before any launch.
    sub.setRunning(false)

    if (shouldStart) {
        sub.launchSubscription(
            requireActivity(),
            offer
        )
    } else {
        trackArticleView(currentArticle)
    }
}
