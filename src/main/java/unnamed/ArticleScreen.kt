package unnamed

import android.widget.RelativeLayout

/**
 * A screen that shows an article: it makes its own loading view and names the container its ads
 * go into.
 */
interface ArticleScreen {
    /**
     * Each screen supplies its own loading view and the layout its ads are placed in.
     */
    fun createLoadingView(): LoadingView

    fun getAdContainer(): RelativeLayout
}
