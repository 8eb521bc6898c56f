/*
 * Defers a call on an ArticleFragment and ArticleType until invoke runs, so the pair can be passed
 * around as a no-argument function. The variant fixed at construction picks the target: 0 goes to
 * the type collector, and every other value goes to the purchase collector. The target's result is
 * returned unchanged.
 */
package de.jaltetor.one.ui.article.ui;

import com.prirador.shared.domain.model.article.ArticleType;

import unnamed.Function0;

public final class ArticleFragmentSupplier implements Function0 {
    public final int variant;
    public final ArticleFragment fragment;
    public final ArticleType articleType;

    public ArticleFragmentSupplier(ArticleFragment articleFragment, ArticleType articleType, int i) {
        this.variant = i;
        this.fragment = articleFragment;
        this.articleType = articleType;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        ArticleType articleType = this.articleType;
        ArticleFragment articleFragment = this.fragment;
        switch (i) {
            case 0:
                return ArticleTypeCollector.invokeType(articleFragment, articleType);
            default:
                return ArticlePurchaseCollector.handleTypeChange(articleFragment, articleType);
        }
    }
}
