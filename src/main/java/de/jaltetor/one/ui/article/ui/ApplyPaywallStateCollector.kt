/*
 * Unpacks an article-state and loading-flag pair into handleArticleStateOf.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.ArticleState
import unnamed.KeyValuePair

internal suspend fun ArticleFragment.applyPaywallState(state: KeyValuePair<ArticleState, Boolean>) {
    handleArticleStateOf(state.key, state.value)
}
