package de.jaltetor.one.ui.article.ui

import unnamed.AppLogger
import unnamed.SubscriptionAction

internal suspend fun ArticleFragment.checkSubscription(isLoggedIn: Boolean) {
    // With no article loaded there is nothing to check.
    val currentArticle = viewModelOf.articleState.value.article ?: return

    val sub = subscriptionOf
    // With no remembered offer, only refresh access and redraw the list.
    val offer = sub.state.value.lastPurchaseFlowStartedWith ?: run {
        updateAccess(currentArticle)
        adapterOf?.notifyDataSetChanged()
        return
    }

    val state = sub.state.value

    AppLogger.d("Checking if should start subscription: isRegistrationRunning=${state.isRegistrationRunning}, isBillingFlowRunning=${state.isBillingFlowRunning}, isLoggedIn=$isLoggedIn")

    // Resume the purchase only mid-registration, logged in, with no billing flow running and no
    // access yet.
    val shouldStart = state.isRegistrationRunning &&
            !state.isBillingFlowRunning &&
            isLoggedIn &&
            !checkAccess(currentArticle)

    // Reset before either branch, so it clears even when no purchase starts.
    sub.running = false

    if (shouldStart) {
        sub.startSubscription(
            requireActivity(),
            SubscriptionAction.Start(offer, null)
        )
    } else {
        updateAccess(currentArticle)
    }
}
