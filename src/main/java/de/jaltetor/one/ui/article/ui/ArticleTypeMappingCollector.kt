/*
 * Forwards the article from each UI state to the wrapped collector and skips states whose article
 * is null, so downstream never receives null.
 */
package de.jaltetor.one.ui.article.ui

import com.prirador.shared.domain.model.article.ArticleType
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ArticleUiState

class ArticleTypeMappingCollector(
    private val collector: FlowCollector<ArticleType>
) : FlowCollector<ArticleUiState> {
    override suspend fun emit(value: ArticleUiState) {
        value.article?.let { collector.emit(it) }
    }
}
