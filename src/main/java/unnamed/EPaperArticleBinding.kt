/*
 * Inflates the epaper_article_item layout for one article. It exposes the prefix, title, subtitle
 * and author texts, a WebView, and a view found under the id layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import de.jaltetor.one.R

/**
 * View binding for res/layout/epaper_article_item.xml, one e-paper article in [ArticleAdapter].
 */
class EPaperArticleBinding private constructor(
    private val rootView: LinearLayout,
    val layout: LinearLayout,
    val prefixView: TextView,
    val titleView: TextView,
    val subtitleView: TextView,
    val authorView: TextView,
    val webView: WebView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EPaperArticleBinding {
            // Inflates detached, with parent used only for layout params. The root is added when
            // attachToParent is true, and not at all if parent is null. The cast needs a
            // LinearLayout root.
            val root = inflater.inflate(R.layout.epaper_article_item, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // findViewById on the root also checks the root itself, so layout may be the root or
            // one of its children, depending on the XML.
            return EPaperArticleBinding(
                root,
                root.findViewById(R.id.layout),
                root.findViewById(R.id.prefixView),
                root.findViewById(R.id.titleView),
                root.findViewById(R.id.subtitleView),
                root.findViewById(R.id.authorView),
                root.findViewById(R.id.webView)
            )
        }
    }
}
