/*
 * A LinearLayout row that renders one string-keyed map as either an article reference or a plain
 * teaser, as chosen by the flag passed to bindData. Article references send row clicks to
 * onArticleItemClickListener with the cms id, and they show a bookmark button whose toggle flow is
 * collected by BookmarkStateCollector. Teasers send row clicks to onWebItemClickListener with the
 * headline and external url. The cmsId, headline and externalUrl fields keep the last bound
 * values, and the click lambdas read them when the click happens, not when they were set.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.mibefen.sdk.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import de.jaltetor.one.util.helper.AnimationHelper
import de.jaltetor.one.util.helper.BookmarksUiHelper
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.UIHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DetailTeaserView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent {

    //------------------------  koin ---------------------------

    // use koin for all dependencies
    private val bookmarksUiHelperLazy = inject<BookmarksUiHelper>()
    /**
     * Koin resolves these lazily on the first access to value, not when the view is built.
     */
    private val bookmarksViewModelLazy = inject<BookmarksViewModel>()
    private val contentViewModelLazy = inject<ContentViewModel>()

    // ----------------------- fields -------------------------

    /**
     * Listener for clicks on article references, receives the cms id.
     */
    var onArticleItemClickListener: ((String) -> Unit)? = null

    /**
     * Listener for clicks on teasers with an external url, receives the headline and the url.
     */
    var onWebItemClickListener: ((String, String) -> Unit)? = null
    val binding: DetailTeaserViewBinding
    private var cmsId: String? = null
    private var headline: String? = null
    private var externalUrl: String? = null

    /**
     * Inflates the binding with attachToRoot true, so the layout's views become children of this
     * row.
     */
    init {
        binding = DetailTeaserViewBinding.inflate(LayoutInflater.from(context), this, true)


        binding.root.setBackgroundColor(UIHelper.getColorFromAttr(context, R.attr.backgroundColor))

        // set default paddings
        this.setPadding(
            this.resources.getDimensionPixelSize(R.dimen.default_gap),
            this.resources.getDimensionPixelSize(R.dimen.default_gap),
            this.resources.getDimensionPixelSize(R.dimen.default_gap),
            this.resources.getDimensionPixelSize(R.dimen.default_gap),
        )
    }

    fun bindData(data: Map<String, Any?>?, isArticleRef: Boolean = false) {
        // A null map leaves the view exactly as it was.
        if (data == null) return

        if (isArticleRef) {
            bindArticleRef(data)
        } else {
            bindTeaser(data)
        }
    }

    private fun bindArticleRef(data: Map<String, Any?>) {
        // A missing title shows as an empty string, not as the text "null".
        binding.title.text = "${(data["title"] as String?).fromHtmlOrNull() ?: ""}"

        val subtitle = data["subtitle"] as String? ?: ""
        // The cast throws ClassCastException if the key holds a value that is not a Boolean, and
        // an absent key counts as false.
        val premium = data["premium"] as Boolean? ?: false
        binding.content.setContent {
            AppTheme {
                ArticleLabel(text = subtitle, icon = contentViewModelLazy.value.premiumIcon(premium), contentType = ContentType.TEASER)
            }
        }

        // show images
        ImageLoadingHelper.setImage(
            binding.image,
            imageUrl = data["imageUrl"] as String?
        )

        // A null id leaves the row click doing nothing and the bookmark button in whatever state
        // it had.
        cmsId = data["cmsId"] as String?

        // set click listener for whole teaser (entire row is clickable)
        setOnClickListener {
            // The field is read at click time, so a later bind changes what this listener reports.
            cmsId?.let { cmsId ->
                onArticleItemClickListener?.invoke(cmsId)
            }
        }

        // setup bookmark button if needed
        cmsId?.let { cmsId ->
            binding.bookmarkButton.visibility = View.VISIBLE
            // This shows the stored bookmark state before the user taps the button.
            bookmarksUiHelperLazy.value.setBookmarkStatusInUi(binding.bookmarkButton, cmsId)

            // animate button a bit
            AnimationHelper.pulsate(binding.bookmarkButton).start()

            binding.bookmarkButton.setOnClickListener {
                // This uses the field, not the captured id, so a rebind of this view toggles the
                // current article.
                this@DetailTeaserView.cmsId?.let { currentCmsId ->
                    (context as? AppCompatActivity)?.let { activity ->
                        activity.lifecycleScope.launch {
                            bookmarksViewModelLazy.value.toggleBookmark(currentCmsId, activity)
                                .collect(BookmarkStateCollector(this@DetailTeaserView))
                        }
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindTeaser(data: Map<String, Any?>) {
        binding.title.text = "${(data["headline"] as String?).fromHtmlOrNull() ?: ""}"

        val content = data["overhead"] as String? ?: ""
        val premium = data["premium"] as Boolean? ?: false
        binding.content.setContent {
            ArticleLabel(text = content, icon = contentViewModelLazy.value.premiumIcon(premium), contentType = ContentType.TEASER)
        }

        // A missing url is passed as an empty string, whereas bindArticleRef passes null.
        val imageUrl = data["imageUrl"] as String? ?: ""
        ImageLoadingHelper.setImage(binding.image, imageUrl = imageUrl)

        headline = data["headline"] as String? ?: ""
        // Setting the row's listener below replaces any article-reference listener from an earlier
        // bind, so clicks follow the most recent bind.
        cmsId = data["cmsId"] as String?
        externalUrl = data["externalUrl"] as String?

        // set click listener for whole teaser (entire row is clickable)
        setOnClickListener {
            // The click does nothing without an external url, and a missing headline is sent as
            // "".
            externalUrl?.let { redirectUrl ->
                onWebItemClickListener?.invoke(headline ?: "", redirectUrl)
            }
        }
    }

    // reflects each emitted bookmark state on the bookmark button
    private class BookmarkStateCollector (private val detailTeaser: DetailTeaserView) : FlowCollector<Boolean> {
        /**
         * Runs once for each Boolean the toggle flow emits, in order, and updates the button each
         * time.
         */
        override suspend fun emit(value: Boolean) {
            onBookmarkStateChanged(value)
        }

        private fun onBookmarkStateChanged(isActive: Boolean) {
            if (isActive) {
                detailTeaser.bookmarksUiHelperLazy.value.activateBookmarkInUi(detailTeaser.binding.bookmarkButton)
            } else {
                detailTeaser.bookmarksUiHelperLazy.value.deactivateBookmarkInUi(detailTeaser.binding.bookmarkButton)
            }
        }
    }
}
