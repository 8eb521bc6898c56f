/*
 * Pairs a paywall state with an article state, keyed in the order handlePurchaseResult reads.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.ArticleState
import unnamed.KeyValuePair
import unnamed.PaywallState

internal suspend fun zipAccountPurchase(
    account: PaywallState,
    purchase: ArticleState
) = KeyValuePair(account, purchase)
