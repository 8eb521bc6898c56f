/*
 * Feeds every toolbar action state from the settings controller into an
 * ArticleNavigateUpCollector.
 */
package de.jaltetor.one.ui.article.ui

internal class ArticleStateCollectionCoroutine(
    private val fragment: ArticleFragment
) {
    suspend fun invoke() {
        fragment.settingsController.toolbarActionState
            .collect(ArticleNavigateUpCollector(fragment))
    }
}
