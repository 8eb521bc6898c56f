/*
 * Routes a value to one of five TeaserListModel handlers, chosen by the kind fixed at
 * construction, and returns that handler's result.
 */
package unnamed;

import com.prirador.shared.domain.model.article.ArticleType;

import de.jaltetor.one.data.models.content.TeaserOpenerVO;

public final class ArticleCallback implements Callback {
    public final TeaserListModel owner;
    public final int kind;

    public ArticleCallback(TeaserListModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        TeaserListModel owner = this.owner;
        // Kinds 0, 1 and the default take an ArticleType, 2 a TeaserOpenerVO and 3 a String. Any
        // kind outside 0 to 3, such as 7 or -1, goes to onArticleTypeChanged, and a value of the
        // wrong type throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                return TeaserListModel.onArticleTypeSelected(owner, (ArticleType) obj);
            case 1:
                return TeaserListModel.onArticleTypeOpened(owner, (ArticleType) obj);
            case 2:
                return TeaserListModel.onTeaserOpener(owner, (TeaserOpenerVO) obj);
            case 3:
                return TeaserListModel.onText(owner, (String) obj);
            default:
                return TeaserListModel.onArticleTypeChanged(owner, (ArticleType) obj);
        }
    }
}
