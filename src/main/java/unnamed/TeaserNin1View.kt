/*
 * Renders a vertical list of article teasers plus an optional HTML title, drawing each teaser in
 * its own Compose view that is appended to the inflated container. renderTeasers clears the
 * container, then creates and binds one compose view per article with a TeaserViewModel injected
 * from Koin. That view model's bookmark state drives the teaser's bookmark flag, and its
 * toggleBookmark handles the second click. Teaser clicks go to handleTeaserClick, which either
 * opens an external web link or hands the article to onItemClickedListener. Taps on links in the
 * title go to onHeaderLinkClicked, and both listeners are read at click time.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.fromHtml
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibefen.sdk.R
import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.UIHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.Locale

class TeaserNin1View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Called with the tapped article for every click that does not open an external web link;
     * while it is null, such clicks do nothing.
     */
    var onItemClickedListener: ((ArticleType) -> Unit)? = null
    /**
     * Receives the URL of a link tapped in the HTML title passed to setTitle.
     */
    var onHeaderLinkClicked: ((String) -> Unit)? = null
    var hideLastDivider = false

    /**
     * Injected lazily and consulted only to decide whether a teaser that has detail should open as
     * an external link.
     */
    private val articlesViewModel: ArticlesViewModel by inject()
    /**
     * Declared before the init block, so the binding is inflated into this view before the
     * background and padding are applied.
     */
    val binding = TeaserBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Read from a theme attribute, so the background follows the active theme rather than a
        // fixed color.
        val backgroundColor = UIHelper.getColorFromAttr(context, R.attr.listItemDefaultBackgroundColor)
        setBackgroundColor(backgroundColor)

        val padding = resources.getDimensionPixelSize(R.dimen.default_gap)
        // Only horizontal padding is set; vertical spacing comes from each teaser's own padding
        // and divider.
        setPadding(padding, 0, padding, 0)
    }

    private fun bindTeaserView(
        composeView: WiWoComposeView,
        context: Context,
        teaser: ArticleType,
        isLastItem: Boolean,
        isRecommendationElement: Boolean
    ) {
        // one view model instance per teaser, keyed by its CMS id
        val bookmarkButton =
            inject<TeaserViewModel>(parameters = { parametersOf(teaser.cmsId) })
        // inject returns a Lazy, so the view model is only created when TeaserContent first reads
        // article.value.
        composeView.setContent {
            AppTheme {
                TeaserContent(
                    bookmarkButton,
                    teaser,
                    this@TeaserNin1View,
                    context,
                    isRecommendationElement,
                    isLastItem
                )
            }
        }
    }

    fun renderTeasers(
        context: Context,
        teaserNin1: List<ArticleType>,
        showBookmarkButton: Boolean = false,
        isRecommendationElement: Boolean = false
    ) {
        // Clearing first makes repeated calls replace the teasers instead of appending to them; an
        // empty list leaves the container empty.
        binding.linearLayoutContentContainer.removeAllViews()

        teaserNin1.forEachIndexed { index, teaser ->
            val composeView = WiWoComposeView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            // With three teasers, indices 0 and 1 get a plain divider and index 2 gets the padded
            // one; a single teaser counts as the last item.
            val isLastItem = index == teaserNin1.lastIndex

            bindTeaserView(composeView, context, teaser, isLastItem, isRecommendationElement)
            binding.linearLayoutContentContainer.addView(composeView)
        }
    }

    fun setTitle(title: String) {
        binding.teaserTitle.setContent {
            AppTheme {
                TitleContent(title, this@TeaserNin1View)
            }
        }
    }

    @Composable
    private fun TeaserContent(
        article: Lazy<TeaserViewModel>,
        teaser: ArticleType,
        teaserView: TeaserNin1View,
        context: Context,
        isRecommendationElement: Boolean,
        isLastItem: Boolean
    ) {
        // Collected with lifecycle awareness, so bookmark changes recompose this teaser only while
        // the lifecycle is at least started.
        val buttonTextResult = article.value.bookmarkedState.collectAsStateWithLifecycle()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = MaterialTheme.appColors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Locale.ROOT keeps the upper-cased label independent of device language rules, and
            // the square image falls back to imageUrl when it is missing.
            HMGTeaserS(
                modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium),
                link = teaser.cmsId.orEmpty(),
                label = teaser.subtitle.orEmpty().uppercase(Locale.ROOT),
                title = teaser.title.orEmpty(),
                isBookmarked = buttonTextResult.value,
                // premium badge icon
                labelIcon = if (teaser.premium == true) 2131231100 else null,
                imageUrl = teaser.image?.image1x1Url ?: teaser.imageUrl,
                onClick = {
                    teaserView.handleTeaserClick(
                        context,
                        teaser,
                        isRecommendationElement
                    )
                },
                onSecondClick = { cmsId ->
                    article.value.toggleBookmark(cmsId, context)
                }
            )

            // The last teaser gets extra space above and below its divider to close off the block.
            if (!isLastItem) {
                HorizontalDivider(color = MaterialTheme.appColors.divider)
            } else {
                HorizontalDivider(
                    modifier = Modifier.padding(
                        top = MaterialTheme.spacing.medium,
                        bottom = MaterialTheme.spacing.large
                    ),
                    color = MaterialTheme.appColors.divider
                )
            }
        }
    }

    @Composable
    private fun TitleContent(title: String, teaserView: TeaserNin1View) {
        // Only URL link annotations reach headerClicked; other link kinds in the HTML are ignored.
        Text(
            text = AnnotatedString.fromHtml(title, linkInteractionListener = { link ->
                (link as? LinkAnnotation.Url)?.let { teaserView.headerClicked(it.url) }
            }),
            style = MaterialTheme.appTypography.title
        )
    }

    private fun headerClicked(link: String) {
        onHeaderLinkClicked?.invoke(link)
    }

    private fun handleTeaserClick(
        context: Context,
        item: ArticleType,
        isRecommendationElement: Boolean
    ) {
        // Recommendation clicks are tracked before any navigation, whichever branch follows.
        if (isRecommendationElement) {
            AnalyticsTracker.trackResultOfNone(context, item.cmsId)
        }
        // Articles without detail skip the external-link check and always go to the listener.
        if (item.detail != null) {
            if (articlesViewModel.isExternalLink(item)) {
                val url = item.articleUrl()
                // If no URL can be built or the context is not an Activity, the click opens
                // nothing.
                if (url != null && context is Activity) {
                    DeeplinkHelper.openWebLink(context, url)
                }
            } else {
                onItemClickedListener?.invoke(item)
            }
        } else {
            onItemClickedListener?.invoke(item)
        }
    }
}
