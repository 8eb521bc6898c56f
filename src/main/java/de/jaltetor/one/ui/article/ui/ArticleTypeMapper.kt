/*
 * Presents a flow of ArticleUiState as a flow of article types by wrapping each downstream
 * collector in an ArticleTypeMappingCollector. The source is collected again each time this flow
 * is collected.
 */
package de.jaltetor.one.ui.article.ui

import com.prirador.shared.domain.model.article.ArticleType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ArticleUiState

class ArticleTypeMapper(
    private val source: Flow<ArticleUiState>
) : Flow<ArticleType> {
    override suspend fun collect(collector: FlowCollector<ArticleType>) {
        source.collect(ArticleTypeMappingCollector(collector))
    }
}
