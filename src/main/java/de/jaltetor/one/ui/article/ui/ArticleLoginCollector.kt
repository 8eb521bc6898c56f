/*
 * Reacts to sign-in changes by fetching the article when a user signs in while the article's data
 * is still pending.
 */
package de.jaltetor.one.ui.article.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ArticleLoginCollector(
    private val fragment: ArticleFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.handleSignedIn(value)
    }

    private fun ArticleFragment.handleSignedIn(isSignedIn: Boolean) {
        // A sign-out, or an article that is no longer pending, does nothing. The
        // reload-after-login flag is set before getOrFetchArticle is called.
        if (isSignedIn && articleViewModel.uiState.value.isArticleDataLoadingPending) {
            articleViewModel.setReloadAfterLogin(true)
            articleViewModel.getOrFetchArticle(
                requireContext(),
                args.articleId
            )
        }
    }
}
