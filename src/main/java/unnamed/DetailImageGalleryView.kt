/*
 * Shows a paged image gallery built from a loosely typed map. bindData resets the state and reads
 * the title. It turns each entry under "elements" into an item, using Moshi for the nested image
 * and the injected article view model for description and credit text. galleryItems and
 * currentIndex are shared state: the previous and next buttons move the index within bounds, then
 * setGalleryItem redraws the counter, the image and a Compose caption. Caption link clicks go to
 * the three nullable listeners, so a listener left unset makes those clicks do nothing, while
 * external links are opened directly.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.mibefen.sdk.R
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.InternalLinkHelper
import de.jaltetor.one.util.helper.UIHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DetailImageGalleryView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle),
    KoinComponent {

    val binding: ViewDetailImageGalleryBinding =
        ViewDetailImageGalleryBinding.bind(inflate(context, R.layout.view_detail_image_gallery, this))

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    var onTopicClickListener: ((String) -> Unit)? = null
    var onArticleClickListener: ((String) -> Unit)? = null
    var onWebClickListener: ((String) -> Unit)? = null

    private val articleViewModel: ArticleViewModel by inject()

    private val galleryItems = ArrayList<ImageGalleryItemVO>()
    private var currentIndex = 0

    init {
        setBackgroundColor(UIHelper.getColorFromAttr(context, R.attr.colourBase))
        setPadding(
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap)
        )

        binding.previousButton.setOnClickListener { showPrevious(it) }
        binding.nextButton.setOnClickListener { showNext(it) }
    }

    /**
     * Stops at the last item, so a click there only redraws the current item; with 3 items and
     * index 2, the index stays 2.
     */
    private fun showNext(view: View) {
        if (currentIndex < galleryItems.size - 1) {
            currentIndex++
        }
        setGalleryItem(galleryItems[currentIndex])
        updateNavigationVisibility()
    }

    /**
     * Mirror of showNext: the index never drops below 0.
     */
    private fun showPrevious(view: View) {
        if (currentIndex > 0) {
            currentIndex--
        }
        setGalleryItem(galleryItems[currentIndex])
        updateNavigationVisibility()
    }

    /**
     * Previous hides on the first item and next on the last, so with one item both are hidden;
     * with no items next is hidden because 0 < -1 is false.
     */
    private fun updateNavigationVisibility() {
        binding.previousButton.isVisible = currentIndex != 0
        binding.nextButton.isVisible = currentIndex < galleryItems.size - 1
    }

    /**
     * Reads the item at click time, so it zooms whatever is currently shown, and returns quietly
     * if the list is empty.
     */
    private fun showZoomedImage(view: View) {
        val item = galleryItems.getOrNull(currentIndex) ?: return
        UIHelper.showImageZoom(context, item.imageUrl, view)
    }

    /**
     * A null map leaves the view unchanged; otherwise list and index are reset first, so a rebind
     * starts again at the first item.
     */
    fun bindData(data: Map<String, Any?>?) {
        data ?: return
        galleryItems.clear()
        currentIndex = 0
        updateNavigationVisibility()

        binding.titleText.text = (data["title"] as String?).fromHtmlOrNull().orEmpty()

        @Suppress("UNCHECKED_CAST")
        val elements = data["elements"] as ArrayList<Map<String, Any>>

        elements.forEach { item ->
            val innerImage = moshi.adapter(Image::class.java).fromJsonValue(item["image"])
            val galleryItem = ImageGalleryItemVO(
                descriptionText = articleViewModel.getDescriptionText(item) ?: "",
                credit = articleViewModel.getCreditText(context, item) ?: "",
                title = item["title"] as String? ?: "",
                imageUrl = innerImage?.image3x2Url,
            )
            // Only the first element is drawn during binding, while galleryItems is still empty,
            // so the total is passed in: with 3 elements the counter gets 1 and 3 instead of 1 and
            // 0.
            if (galleryItems.isEmpty()) {
                setGalleryItem(galleryItem, elements.size)
            }
            galleryItems.add(galleryItem)
            // Runs per element so the next button appears as soon as a second item exists.
            updateNavigationVisibility()
        }

        binding.galleryImage.setOnClickListener { showZoomedImage(it) }
    }

    /**
     * Counter arguments are the 1-based index and totalSize, falling back to the list size once
     * the list is filled.
     */
    private fun setGalleryItem(galleryItem: ImageGalleryItemVO, totalSize: Int? = null) {
        binding
            .counterText
            .text = context.getString(
                R.string.view_imageGallery_counter_description,
                currentIndex + 1,
                totalSize ?: galleryItems.size
            )

        ImageLoadingHelper.setImage(
            imageView = binding.galleryImage,
            imageUrl = galleryItem.imageUrl,
        )

        // Each call replaces the caption composition, so only the current item's caption is shown.
        binding.captionComposeView.setContent {
            ComposeTitleBlock {
                ImageCaption(
                    text = galleryItem.descriptionText,
                    imageCredit = galleryItem.credit,
                    onArticleClick = { onArticleClickListener?.invoke(it) },
                    onTopicClick = { onTopicClickListener?.invoke(it) },
                    onWebClick = { onWebClickListener?.invoke(it) },
                    internalLinkHelper = InternalLinkHelper,
                    onExternalLinkClick = { linkContext, url ->
                        ExternalLinkController.openExternalLink(
                            context = linkContext,
                            externalUrl = url,
                            hbEventPlacement = EventValue.EventPlacementBoerseContent,
                        )
                    },
                )
            }
        }
    }

    data class ImageGalleryItemVO(
        val descriptionText: String,
        val credit: String,
        val title: String,
        val imageUrl: String?,
    )
}
