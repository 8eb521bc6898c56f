/*
 * Pairs an article state with the paywall's isPaywallLoading flag, giving the pair
 * applyPaywallState consumes.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.ArticleState
import unnamed.KeyValuePair
import unnamed.PaywallState

internal suspend fun combineBillingState(
    article: ArticleState,
    paywall: PaywallState
) = KeyValuePair(article, paywall.isPaywallLoading)
