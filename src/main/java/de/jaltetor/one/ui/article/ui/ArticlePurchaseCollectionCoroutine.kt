/*
 * Feeds every billing flow state from the subscription controller into an
 * ArticlePurchaseCollector.
 */
package de.jaltetor.one.ui.article.ui

internal class ArticlePurchaseCollectionCoroutine(
    private val fragment: ArticleFragment
) {
    suspend fun invoke() {
        fragment.subscriptionController.billingFlowState
            .collect(ArticlePurchaseCollector(fragment))
    }
}
