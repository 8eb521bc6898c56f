/*
 * Supplies the rows of a home-screen widget list from cached news for one section named in the
 * launching intent. onDataSetChanged reloads that cache and keeps only items whose view type is
 * ordered before FINANCE. getCount and getViewAt then read the kept list, so a position always
 * indexes the last filtered snapshot. Each row gets a title, a subtitle with an optional premium
 * icon, a 250×250 center-cropped image loaded synchronously through Coil, and a click extra
 * carrying the article id.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import coil3.ImageLoader
import coil3.executeBlocking
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.transformations
import coil3.size.Scale
import coil3.size.Size
import coil3.toBitmap
import coil3.transform.Transformation
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.network.model.news.NewsItem
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.TeaserOpenerVO
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class responsible for mapping the news data into the views that are shown in the news widget
 */
class NewsWidgetFactory(
    private val context: Context,
    private val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory, KoinComponent {

    private val newsRepository by inject<ContentRepository>()

    private val imageLoader by inject<ImageLoader>()

    private lateinit var newsItems: Array<NewsItem>

    private var items: List<NewsItem> = emptyList()

    /**
     * Read once at construction; when it is null nothing is ever loaded and the list stays empty.
     */
    private val ressort: String? = intent?.getStringExtra("extra_ressort")

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        ressort?.let {
            // A null cache result returns early, so the previously shown items are kept rather
            // than cleared.
            val rawItems = newsRepository.loadCachedNewsItems(it)
                ?: return
            newsItems = rawItems
        }
        // Without any successful load the method exits here, leaving items empty and getCount at
        // 0.
        if (!::newsItems.isInitialized) return
        val filteredItems = ArrayList<NewsItem>()

        /**
         * Keep only NewsItems whose [NewsItem.viewType] is lower than [NewsViewType.FINANCE].
         * All items with value equal to or greater than [NewsViewType.FINANCE] are dropped.
         */
        newsItems.filterTo(filteredItems) { it.viewType < NewsViewType.FINANCE.ordinal }
        // The list is replaced as a whole, so count and row lookups see one consistent filtered
        // list.
        items = filteredItems
    }

    override fun onDestroy() {
    }

    override fun getCount() = items.size

    override fun getViewAt(position: Int): RemoteViews {
        val remoteView = RemoteViews(context.packageName, R.layout.widget_item_article)
        // The mapper may return null for items it cannot interpret; those rows are hidden in the
        // else branch below.
        val item = NewsItemTypeMapper.toNewsItemType(items[position])
        val fillInIntent = Intent()

        if (item != null) {
            if (items[position].viewType == NewsViewType.OPENER.ordinal) {
                // The cast assumes the mapper yields a TeaserOpenerVO for every OPENER item.
                item as TeaserOpenerVO
                remoteView.setTextViewText(R.id.widget_article_title, item.title)
                loadArticleImage(item.imageUrl, remoteView)
                if (item.premium == true) {
                    // The leading space separates the subtitle text from the premium icon placed
                    // at its start.
                    remoteView.setTextViewText(R.id.widget_article_subtitle, " ${item.subtitle}")
                    remoteView.setTextViewCompoundDrawables(
                        R.id.widget_article_subtitle, R.drawable.ic_pla, 0, 0, 0
                    )
                } else {
                    remoteView.setTextViewCompoundDrawables(R.id.widget_article_subtitle, 0, 0, 0, 0)
                    remoteView.setTextViewText(R.id.widget_article_subtitle, item.subtitle)
                }
            } else if (items[position].viewType == NewsViewType.ARTICLE.ordinal) {
                item as TeaserArticle
                remoteView.setTextViewText(R.id.widget_article_title, item.title)
                loadArticleImage(item.imageUrl, remoteView)
                if (item.premium == true) {
                    remoteView.setTextViewText(R.id.widget_article_subtitle, " ${item.subtitle}")
                    remoteView.setTextViewCompoundDrawables(
                        R.id.widget_article_subtitle, R.drawable.ic_pla, 0, 0, 0
                    )
                } else {
                    remoteView.setTextViewCompoundDrawables(R.id.widget_article_subtitle, 0, 0, 0, 0)
                    remoteView.setTextViewText(R.id.widget_article_subtitle, item.subtitle)
                }
            }
            // This extra is merged into the widget's click template, so the opened screen receives
            // the article's cmsId.
            fillInIntent.putExtra("extra_article", item.cmsId)

            // Set the intent that is delivered when the item is clicked
            remoteView.setOnClickFillInIntent(R.id.widget_item_top_layer, fillInIntent)
        } else {
            /**
             * Skip the item (as we don't know how to interpret it).
             */
            remoteView.setViewVisibility(remoteView.layoutId, View.GONE)
        }

        return remoteView
    }

    override fun getLoadingView(): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_item_progress)

    /**
     * Every row uses the single article layout, so one view type is reported.
     */
    override fun getViewTypeCount() = 1

    /**
     * An Int's hash is the Int itself, so each id equals its position rather than identifying an
     * article.
     */
    override fun getItemId(position: Int) = position.hashCode().toLong()

    override fun hasStableIds(): Boolean = true

    /**
     * Loads the image at [imageUrl] synchronously and sets it on [remoteView].
     * If loading fails, the logo is shown instead.
     */
    fun loadArticleImage(imageUrl: String?, remoteView: RemoteViews) {
        // Hardware bitmaps are disabled so the result can be converted to an ordinary bitmap and
        // set on the RemoteViews.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(250, 250)
            .scale(Scale.FILL)
            .allowHardware(false)
            .transformations(CenterCropTransformation(250, 250))
            .build()

        // executeBlocking holds the calling thread until the image is ready, so the row is
        // complete when getViewAt returns.
        when (val result = imageLoader.executeBlocking(imageRequest)) {
            is SuccessResult -> {
                remoteView.setImageViewBitmap(R.id.widget_article_image, result.image.toBitmap())
            }
            is ErrorResult -> {
                Logger.e("Widget failed to set article image: ${result.throwable}")
                remoteView.setImageViewResource(R.id.widget_article_image, R.drawable.ic_wiwo_logo)
            }
        }
    }

    /**
     * Custom transformation for the news images to be resized and then center-cropped
     * to [width] x [height].
     */
    class CenterCropTransformation(private val width: Int, private val height: Int) : Transformation() {
        /**
         * The key includes both dimensions, so different target sizes are cached separately.
         */
        override val cacheKey: String = "CenterCropTransformation(" + width + "," + ")" + height

        override suspend fun transform(input: Bitmap, size: Size): Bitmap {
            // extractThumbnail scales until the smaller side fits, then crops the center; a
            // 500×300 input becomes 417×250 and is cropped to 250×250, and the input bitmap is
            // recycled.
            return ThumbnailUtils.extractThumbnail(input, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        }
    }

    companion object
}
