/*
 * Shows a teaser gallery as a divider above a Compose horizontal teaser list, using a mapper and a
 * bookmarks view model injected through Koin. Each update call rebuilds the shared state list from
 * the gallery items and sets new Compose content. A click looks up the matching article and hands
 * it to the public click callback, a selection toggles the bookmark on the shared list, and a
 * title click forwards the article type.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.presentation.R
import de.jaltetor.one.data.models.content.TeaserGalleryVO
import de.jaltetor.one.util.extensions.showIf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TeaserGalleryView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), KoinComponent {

    private val bookmarksViewModel by inject<BookmarksViewModel>()
    private val teaserListStateMapper by inject<TeaserMapper>()

    /**
     * Inflating with this view as parent adds the layout's children to this LinearLayout.
     */
    val binding: TeaserGalleryBinding =
        TeaserGalleryBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The same snapshot state list is cleared and refilled rather than replaced, so the composed
     * list and the bookmark toggle work on one instance.
     */
    private val teaserItems = mutableStateListOf<ListTeaserState>()

    /**
     * While these callbacks are null, clicks are ignored.
     */
    var onItemClickedListener: ((TeaserArticle) -> Unit)? = null
    var onHeaderLinkClicked: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_primary_wiwo))
    }

    fun update(teaserGallery: TeaserGalleryVO, shouldShowDivider: Boolean) = run {
        binding.divider.showIf(shouldShowDivider)

        // Clearing first keeps teasers from an earlier gallery out of the list.
        teaserItems.clear()
        teaserItems.addAll(teaserListStateMapper.toTeaserItems(teaserGallery.items))

        // Content is set again on each update, so the click lambdas capture the latest gallery's
        // items.
        binding.composeView.setContent {
            AppTheme {
                HorizontalTeaserList(
                    title = teaserGallery.title,
                    teasers = teaserItems,
                    modifier = Modifier.padding(
                        horizontal = MaterialTheme.dimensions.horizontalPadding,
                    ),
                    extraLines = 4,
                    onTeaserClicked = { eventId ->
                        val article = teaserGallery.items.firstOrNull { it.cmsId == eventId } ?: return@HorizontalTeaserList
                        onItemClickedListener?.invoke(article)
                    },
                    onTeaserSelected = { uuid ->
                        val teaserState = teaserItems.firstOrNull { it.article.cmsId == uuid }
                        if (teaserState != null) {
                            // Runs only when a teaser with that id exists in the current list.
                            bookmarksViewModel.toggleBookmarkInList(context, teaserItems, uuid, teaserState)
                        }
                    },
                    onTitleClicked = { articleType ->
                        onHeaderLinkClicked?.invoke(articleType)
                    }
                )
            }
        }
    }
}
