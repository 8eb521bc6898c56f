package de.jaltetor.one.ui.article.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.TextSize
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import unnamed.ShareViewModel
import unnamed.TeaserViewModel

/**
 * The bar at the bottom of the article screen: read time, text size, share and bookmark. It slides
 * in when the reader scrolls up and out when they scroll down.
 */
class ArticleFloatingActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {

    class Binding(val root: View) {
        val readTimeIcon: ImageView = root.findViewById(R.id.read_time_icon)
        val readTimeText: TextView = root.findViewById(R.id.read_time_text)
        val textSizeButton: ImageButton = root.findViewById(R.id.text_size_button)
        val shareButton: ImageButton = root.findViewById(R.id.share_button)
        val bookmarkButton: ImageButton = root.findViewById(R.id.bookmark_button)
    }

    /**
     * With attachToRoot true, inflate returns this bar itself, so the lookups search its inflated
     * children.
     */
    val binding = Binding(LayoutInflater.from(context).inflate(R.layout.article_floating_action_bar, this, true))

    private val shareViewModel: ShareViewModel by inject()
    private val preferencesDataSource: PreferencesDataSource by inject()
    private var adContainer: View? = null
    private var bookmarkJob: Job? = null

    /**
     * Binds the bar to [article] and shows it above the ad container; [onShown] reports that it is
     * visible, [onTextSizeChanged] that the text size was changed.
     */
    fun setup(
        adContainer: View,
        coordinatorLayout: View,
        article: ArticleType,
        onShown: () -> Unit,
        onTextSizeChanged: () -> Unit
    ) {
        // Kept for animateIn, which lifts the bar by the ad's height (0 before setup). For
        // example, parent 2000, bar 150, padding 50 and ad 100 give y = 1700.
        this.adContainer = adContainer
        val cmsId = article.cmsId.orEmpty()
        val teaserViewModel: TeaserViewModel = get { parametersOf(cmsId) }
        // A second setup cancels the earlier collection, so two collectors never update the same
        // button.
        bookmarkJob?.cancel()
        // Without a lifecycle owner (the view is not yet attached), nothing is collected and the
        // bookmark icon keeps its default.
        bookmarkJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            teaserViewModel.bookmarkedState.collect { isBookmarked ->
                binding.bookmarkButton.setImageResource(if (isBookmarked) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark)
                binding.bookmarkButton.contentDescription = context.getString(
                    if (isBookmarked) R.string.deactivate_bookmark else R.string.activate_bookmark
                )
            }
        }
        binding.bookmarkButton.setOnClickListener { teaserViewModel.toggleBookmark(cmsId, context) }
        binding.shareButton.setOnClickListener {
            shareViewModel.trackShareButton(context, context.getString(R.string.article_share))
            shareViewModel.shareArticle(context, cmsId, article.title.orEmpty(), article.premium == true)
        }
        // Each tap goes to the next text size, after the largest back to the smallest.
        binding.textSizeButton.setOnClickListener {
            // textSize is an index into TextSize.entries. With three entries, the taps go 0, 1, 2,
            // 0.
            preferencesDataSource.textSize = (preferencesDataSource.textSize + 1) % TextSize.entries.size
            onTextSizeChanged()
        }
        // Made visible first so the slide-in starts from the bar's current position.
        visibility = View.VISIBLE
        // The slide-in takes the laid-out heights: it waits for the layout when the article is bound first.
        coordinatorLayout.doOnLayout { animateIn(it.height, it.paddingBottom).start() }
        // Called at once, before the slide-in has run, even when it still waits for the layout.
        onShown()
    }

    /**
     * Slides the bar up to sit on the bottom padding of a parent [parentHeight] high, above the ad.
     */
    fun animateIn(parentHeight: Int, bottomPadding: Int): ViewPropertyAnimator =
        animate().y((parentHeight - height - bottomPadding - (adContainer?.height ?: 0)).toFloat())

    /**
     * Slides the bar below the bottom of a parent [parentHeight] high.
     */
    fun animateOut(parentHeight: Int): ViewPropertyAnimator = animate().y(parentHeight.toFloat())
}
