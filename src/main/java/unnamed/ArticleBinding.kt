/*
 * Holds the article screen's views, looked up by id once in inflate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R
import de.jaltetor.one.ui.article.ui.ArticleFloatingActionBar

/**
 * Views of layout/article.xml, the article screen.
 */
class ArticleBinding private constructor(
    private val rootView: CoordinatorLayout,
    val coordinatorLayout: CoordinatorLayout,
    val recyclerView: RecyclerView,
    val adContainer: RelativeLayout,
    val audioPlayer: AudioPlayerView,
    val floatingActionBar: ArticleFloatingActionBar
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * With attachToParent true and a parent given, LayoutInflater returns the parent rather
         * than the inflated root, so the cast and the lookups then run on the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ArticleBinding {
            val root = inflater.inflate(R.layout.article, parent, attachToParent) as CoordinatorLayout
            // The root is passed twice, so coordinatorLayout and getRoot are the same view.
            return ArticleBinding(
                root,
                root,
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.ad_container),
                root.findViewById(R.id.audio_player),
                root.findViewById(R.id.floating_action_bar)
            )
        }
    }
}
