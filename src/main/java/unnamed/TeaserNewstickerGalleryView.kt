/*
 * Custom layout that shows a titled horizontal row of news teasers in a Compose view, ending in a
 * show-all footer. Article, header and show-all clicks are forwarded to callbacks that callers can
 * set. update maps the gallery items into a Compose state list and replaces the Compose content.
 * Bookmark clicks look up the teaser in that same list and pass it to the injected bookmarks view
 * model.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prirador.shared.presentation.R
import de.jaltetor.one.data.models.content.TeaserNewstickerGalleryVO
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.util.extensions.showIf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TeaserNewstickerGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), KoinComponent {

    companion object {
        /**
         * Cap handed to HorizontalTeaserList; the mapped list itself is not truncated, so extra teasers
         * stay in state.
         */
        private const val maxTeasers = 4
    }

    private val bookmarksViewModel: BookmarksViewModel by inject()
    private val teaserListStateMapper: TeaserMapper by inject()
    val binding: TeaserNewstickerGalleryBinding =
        TeaserNewstickerGalleryBinding.inflate(LayoutInflater.from(context), this)
    private val composeView: WiWoComposeView
    /**
     * Compose snapshot list that is read inside the composition, so any change to it recomposes
     * the teaser row.
     */
    private val teasers = mutableStateListOf<ListTeaserState>()

    /** Called whenever an article is clicked.
     * Passes the article id as String.
     */
    var onArticleClicked: (String) -> Unit = {}

    /** Called whenever the header link is clicked. */
    var onHeaderLinkClicked: ((String) -> Unit)? = null

    /** Called whenever the show all button is clicked. */
    var onShowAllClicked: () -> Unit = {}

    /**
     * Runs after binding has been initialized above, so the inflated layout already holds the
     * compose view looked up here.
     */
    init {
        composeView = findViewById(de.jaltetor.one.R.id.teaser_composable)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_primary_wiwo))
    }

    /** Sets the Teaser data */
    fun update(teaserNewstickerGallery: TeaserNewstickerGalleryVO, shouldShowDivider: Boolean) {
        binding.divider.showIf(shouldShowDivider)

        // Cleared first so that repeated updates replace the items instead of appending to them.
        // Items go through toTeasers and then toTeaserItems before being added.
        teasers.clear()
        teaserListStateMapper.toTeaserItems(teaserListStateMapper.toTeasers(teaserNewstickerGallery.items))
            .also { teasers.addAll(it) }

        // Each update replaces the earlier content and captures this call's title, while the
        // teaser list is read live from state.
        composeView.setContent {
            HorizontalTeaserList(
                modifier = Modifier.padding(horizontal = MaterialTheme.dimensions.horizontalPadding),
                title = teaserNewstickerGallery.title,
                teasers = teasers.take(maxTeasers),
                onTeaserClicked = ::handleArticleClick,
                onTeaserSelected = ::handleBookmarkClick,
                onTitleClicked = ::handleHeaderLinkClick,
                extraItems = {
                    it.item {
                        // Footer appended after the teasers at a fixed width of 160dp and wired to
                        // the show-all callback.
                        TeaserFooter(
                            modifier = Modifier.width(160.dp),
                            label = stringResource(de.jaltetor.one.R.string.teaser_show_all),
                            type = ButtonType.TEXT,
                            iconDrawable = painterResource(R.drawable.ic_arrow_forward),
                            onActionClicked = ::handleShowAllClick,
                        )
                    }
                },
            )
        }
    }

    private fun handleArticleClick(id: String) = onArticleClicked(id)

    private fun handleBookmarkClick(id: String) {
        // Searches the whole list, including teasers past the display cap. An unknown id is
        // ignored, and the first match wins among duplicates.
        teasers.firstOrNull { it.article.cmsId == id }?.let { article ->
            bookmarksViewModel.toggleBookmarkInList(context, teasers, id, article)
        }
    }

    private fun handleHeaderLinkClick(link: String) {
        // Header clicks are dropped while no callback is set.
        onHeaderLinkClicked?.invoke(link)
    }

    private fun handleShowAllClick() = onShowAllClicked()

}
