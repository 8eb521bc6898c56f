/*
 * Turns the article UI state into a stream of article types and runs ArticleTypeCollector on each
 * distinct type.
 */
package de.jaltetor.one.ui.article.ui

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ArticleTypeFlowCoroutine(
    private val fragment: ArticleFragment
) {
    suspend fun invoke() {
        val sharedUiState = fragment.articleViewModel.uiState
        // catch logs errors from the UI state and the mapping upstream and then ends the flow.
        // Errors thrown inside ArticleTypeCollector are downstream, so catch does not handle them,
        // and collectLatest cancels work on an older type when a newer one arrives.
        val articleState = ArticleTypeMapper(sharedUiState)
            .distinctUntilChanged()
            .catch { cause ->
                ArticleTypeErrorHandler().invoke(cause)
            }

        val typeCollector = ArticleTypeCollector(fragment)
        articleState.collectLatest { type -> typeCollector.invoke(type) }
    }
}
