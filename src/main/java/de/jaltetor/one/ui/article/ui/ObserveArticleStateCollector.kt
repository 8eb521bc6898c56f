/*
 * Combines the view model's article state with subscriptionOf.state through combineBillingState,
 * applies distinctFlow, and hands each pair to applyPaywallState.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.collectFlow
import unnamed.combineFlows
import unnamed.distinctFlow

internal suspend fun ArticleFragment.observeArticleState() {
    combineFlows(
        viewModelOf.articleState,
        subscriptionOf.state,
        ::combineBillingState
    ).distinctFlow()
        .collectFlow { applyPaywallState(it) }
}
