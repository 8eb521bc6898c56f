/*
 * Holds an item view as an article-adapter view holder, adding no behavior.
 */
package unnamed

import android.view.View
import de.jaltetor.one.ui.article.ui.ArticleAdapter.BaseViewHolder

class RessortViewHolder constructor(view: View) : BaseViewHolder(view)
