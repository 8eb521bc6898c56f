/*
 * Shows e-paper articles in a RecyclerView, each as title, subtitle, optional prefix and author
 * views above a WebView that holds the article body. Rows are ordered by page number at bind time,
 * and onBindViewHolder fills each holder and sizes its text from a stored text size level. That
 * level starts from the injected preferences. buildHtml wraps the body in an HTML page whose
 * inline CSS colours and font sizes also follow the level, so setTextSizeLevel rebinds every row
 * to apply a change.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.presentation.R

import de.jaltetor.one.data.models.content.EPaperArticleVO
import de.jaltetor.one.util.extensions.getDimensionDp
import de.jaltetor.one.util.extensions.setLetterSpacingSp
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArticleAdapter(private val context: Context) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>(), KoinComponent {
    class ArticleViewHolder(articleBinding: EPaperArticleBinding) : RecyclerView.ViewHolder(articleBinding.root) {
        private val layout: LinearLayout = articleBinding.layout
        val webView: WebView = articleBinding.webView


        val titleView: TextView = articleBinding.titleView
        val subtitleView: TextView = articleBinding.subtitleView
        val prefixView: TextView = articleBinding.prefixView
        val authorView: TextView = articleBinding.authorView

    }

    private val preferences: PreferencesDataSource by inject()

    /**
     * Read once, when the adapter is constructed, through the lazily injected preferences. Later
     * changes to the preference take effect only if setTextSizeLevel is called.
     */
    private var textSizeLevel = preferences.epaperTextSize

    /**
     * Kept in the order the caller gave; sorting happens on each bind.
     */
    private var articles: List<EPaperArticleVO> = listOf()

    /**
     * Orders articles by ascending pageNumber using compareValues.
     */
    class PageNumberComparator : Comparator<EPaperArticleVO> {
        override fun compare(a: EPaperArticleVO, b: EPaperArticleVO) = compareValues(a.pageNumber, b.pageNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is false because the RecyclerView adds the row itself.
        return ArticleViewHolder(EPaperArticleBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // Sorts the whole list on every bind and indexes the sorted copy, so position means page
        // order, not the order passed to setArticles. sortedWith is stable, so articles on the
        // same page keep their given order.
        val article = articles.sortedWith(PageNumberComparator())[position]
        holder.apply {
            titleView.text = article.title
            // A blank subtitle, empty or whitespace only, falls back to the headline.
            subtitleView.text = if(article.subtitle.isBlank()) article.headline else article.subtitle
            prefixView.text = article.prefix
            // Only an empty prefix hides the view; a whitespace-only prefix stays visible because
            // isEmpty is used here, not isBlank.
            if (article.prefix.isEmpty()) {
                prefixView.visibility = View.GONE
            } else {
                prefixView.visibility = View.VISIBLE
            }
            authorView.text = article.author
            if (article.author.isEmpty()) {
                authorView.visibility = View.GONE
            } else {
                authorView.visibility = View.VISIBLE
            }
            // The body is wrapped by buildHtml and loaded as UTF-8 HTML with no base or history
            // URL.
            webView.loadDataWithBaseURL(null, buildHtml(article.body), "text/html", "UTF-8", null)
        }
        // The pixel size is the resource dimension plus an offset per level: levels −2 to 2 map to
        // −20 to 20 px in steps of 10, and any other level adds 0. For example, level 1 with a 40
        // px dimension gives 50 px.
        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.typography_body_default_md_font_size_wiwo) +
                when (textSizeLevel) {
                    -2 -> -20f
                    -1 -> -10f
                    0 -> 0f
                    1 -> 10f
                    2 -> 20f
                    else -> 0f
                })
        // Only the subtitle gets letter spacing, and it is set again on every bind.
        holder.subtitleView.setLetterSpacingSp(1.0f)
        // Uses the same level-to-offset table as the subtitle, applied to the headline dimension.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.typography_headline3_mobile_font_size_wiwo) +
                when (textSizeLevel) {
                    -2 -> -20f
                    -1 -> -10f
                    0 -> 0f
                    1 -> 10f
                    2 -> 20f
                    else -> 0f
                }
        )

        // Same offset table, over the large body dimension.
        holder.prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.typography_body_large_font_size_wiwo) +
                when (textSizeLevel) {
                    -2 -> -20f
                    -1 -> -10f
                    0 -> 0f
                    1 -> 10f
                    2 -> 20f
                    else -> 0f
                }
        )

        // Same offset table, over the small body dimension.
        holder.authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.typography_body_default_sm_font_size_wiwo) +
                when (textSizeLevel) {
                    -2 -> -20f
                    -1 -> -10f
                    0 -> 0f
                    1 -> 10f
                    2 -> 20f
                    else -> 0f
                }
        )
    }

    /**
     * Only replaces the stored list without notifying observers, so rows refresh when the caller
     * notifies the adapter or when setTextSizeLevel runs.
     */
    fun setArticles(articles: List<EPaperArticleVO>) {
        this.articles = articles
    }

    /**
     * Counts the unsorted list, which has the same size as the sorted copy used when binding.
     */
    override fun getItemCount(): Int {
        return articles.size
    }

    fun getTextSizeLevel(): Int = textSizeLevel

    /**
     * Any Int is accepted. Levels outside −2..2 add nothing to the view sizes but still scale the
     * HTML sizes linearly. notifyDataSetChanged rebinds every row so both kinds of size take
     * effect.
     */
    fun setTextSizeLevel(level: Int) {
        textSizeLevel = level
        notifyDataSetChanged()
    }

    private fun buildHtml(body: String): String {
        // Colour resources are ARGB ints. Masking with 0xFFFFFF drops the alpha, and %06X gives
        // six uppercase hex digits for CSS, so 0xFF1A2B3C becomes 1A2B3C.
        val textColor = String.format("%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.text_primary_wiwo_light))
        val backgroundColor = String.format("%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.surface_wiwo_light))
        val textSizeLevel = textSizeLevel
        // Unlike the other sizes, the sub-headline base comes from a dimension resource through
        // getDimensionDp, with 4 added per level.
        val subheadlineFontSize = textSizeLevel * 4 + context.resources.getDimensionDp(R.dimen.typography_subheadline_font_size_wiwo)
        // Every HTML size is linear in the level. At level 2 the body is 26 px, the title 40 px,
        // the drop letter 120 px and the number box 400%; at level −2 they are 10 px, 24 px, 40 px
        // and 200%.
        val baseFontSize = 18 + textSizeLevel * 4
        val titleFontSize = 32 + textSizeLevel * 4
        val subtitleFontSize = 28 + textSizeLevel * 4
        val highlightedFontSize = 80 + textSizeLevel * 20
        val capitalLetterFontSize = 22 + textSizeLevel * 4
        val quoteFontSize = 84 + textSizeLevel * 12
        // Used as a percentage in the CSS, not as pixels.
        val articleNumberFontSize = 300 + textSizeLevel * 50

        return buildString { //this: StringBuilder
            append("<html><head><style type=\"text/css\">")
            append("@font-face {font-family:'FranklinGothicURWBoo'; src:url(FranklinGothicURWBoo.ttf);}")
            append("body {color:#").append(textColor).append(";")
            append("font-family:FranklinGothicURWBoo;")
            append("font-size:").append(baseFontSize).append("px;")
            append("background-color:#").append(backgroundColor).append("}")
            append(".title, .Titel {font-size:").append(titleFontSize).append("px;font-weight:bold;margin-top:10px;}")
            append(".subtitle, .Vorspann {font-size:").append(subtitleFontSize).append("px;margin-top:15px;}")
            append(".roofline {font-weight:bold;margin-top:15px;color:#1482a0;text-transform:uppercase;}")
            append(".location {margin-top:0px;text-transform:uppercase;}")
            append(".author {font-weight: bold;margin-bottom:0;margin-top: 0;text-transform:uppercase;}")
            append(".maincontent {float:left;margin-top:15px;width:70%}")
            append(".margin {float:left;width:5%;}")
            // Drop-letter class whose size comes from highlightedFontSize.
            append(".versal {float:left;line-height: 0.8;padding-right:0.1em;font-size:").append(highlightedFontSize).append("px;};")
            append("p {margin:0px;margin-bottom:15px;}")
            append(".qBox {margin-bottom:80px;}")
            // The quote column floats beside the main content at 25% width, with its text size
            // taken from capitalLetterFontSize.
            append(".q {float: left;margin-top:50px;width:25%;font-size:")
            append(capitalLetterFontSize)
            append("px;overflow:auto;}.q > p {overflow:hidden;}")
            append(".qChar:before {content: '\u201d';}")
            append(".qChar {font-size:").append(quoteFontSize).append("px;position: absolute;margin-top:-50px;}")
            append(".zitatautor {font-weight:bold;margin-bottom:0;}")
            append(".zitatfunktion {margin-top:0;}")
            append(".blackline {width:100%;display:block;border-bottom:1px solid #000;}")
            append("ul.keynote {margin-top: 0; padding-left: 10px; padding-right:10px;}ul.keynote li {list-style-position: outside; list-style-type: none; padding-left: 0;}")
            append("span.bullet:before {content: '>';font-weight:bold;padding-right:5px;}")
            append(".infobox {font-style: italic; padding:10px;border: 1px solid #000000;margin-top:10px;margin-bottom:10px;}")
            append(".title_ib {font-style: normal; font-weight:bold; text-transform:uppercase;margin-bottom:10px;}")
            append(".numberBox .zahl {font-size:").append(articleNumberFontSize).append("%;font-weight:bold;margin-bottom: 10px;}")
            append(".fett {font-weight:bold;}")
            append(".seitenverweis {margin-left:10px;font-weight:bold;}")
            append("h2 {font-size:").append(subheadlineFontSize).append("px;font-weight:normal;text-transform:uppercase;letter-spacing:1px;}")
            // These rules come after earlier ones of equal specificity, so they win: .q gains a
            // right margin and the .margin column is hidden entirely.
            append(".q {margin-right: 5%;}")
            append(".margin {display: none;}")
            // At widths up to 767 px, the quote and main columns stop floating and stack at full
            // width.
            append("@media (max-width: 767px) {")
            append(".q {width: 100%;float: none;margin-bottom: 10px;border-bottom: 1px solid #f0f0f0;word-wrap: break-word;}")
            append(".qBox {margin-bottom: 0;}")
            append(".maincontent {width: 100%;float: none;word-wrap: break-word;}")
            append("}")
            append("</style></head><body>")
            // The body is inserted without escaping, so its markup is rendered as HTML.
            append(body)
            append("</body></html>")
        }
    }
}
