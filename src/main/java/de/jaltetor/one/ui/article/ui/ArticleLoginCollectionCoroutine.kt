/*
 * Feeds every auth state value from the player controller into an ArticleLoginCollector.
 */
package de.jaltetor.one.ui.article.ui

internal class ArticleLoginCollectionCoroutine(
    private val fragment: ArticleFragment
) {
    suspend fun invoke() {
        fragment.playerController.observeAuthState()
            .collect(ArticleLoginCollector(fragment))
    }
}
