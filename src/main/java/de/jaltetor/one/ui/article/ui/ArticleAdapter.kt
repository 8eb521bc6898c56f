/*
 * Feeds a RecyclerView with the parts of one article: a header, the body elements, a giveaway
 * block and recommendations. getItemViewType turns each ArticleItem into an integer code.
 * onCreateViewHolder builds a view for that code, and onBindViewHolder fills it, sending body
 * elements through bindArticleElementView. The element at showPaywallAt gets its code raised by
 * 1000, and its view is placed inside a PaywallWrapperView. Web views for HTML boxes, tables and
 * widgets are kept in a map keyed by the hash of their URL or HTML. That map is filled ahead of
 * time each time a new list is committed, and its views are reused while they are detached.
 */
package de.jaltetor.one.ui.article.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.data.mapper.toEpochMilliOrNull
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.author.Author
import com.prirador.shared.domain.model.TextSize
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.extensions.compose.plusPx
import com.prirador.shared.utils.extensions.fromHtmlOrNull
import com.prirador.shared.utils.extensions.toPublishDateTimeString
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.extensions.setFullWidthKeepingAspectRatio
import de.jaltetor.one.util.helper.AdMobHelper
import de.jaltetor.one.util.helper.InternalLinkHelper
import de.jaltetor.one.util.helper.UIHelper
import unnamed.AnalyticsTracker
import unnamed.AnnotatedHtmlText
import unnamed.AppLogger
import unnamed.ArticleViewModel
import unnamed.ArticleElementType
import unnamed.ArticleHeader
import unnamed.ArticleImageElement
import unnamed.ArticleTheme
import unnamed.ClipView
import unnamed.DeeplinkDispatcher
import unnamed.DocumentType
import unnamed.DownloadView
import unnamed.EventValue
import unnamed.GalleryView
import unnamed.DetailImageGalleryView
import unnamed.NewsItemTypeMapper
import unnamed.NumberOfTheDayView
import unnamed.PaywallWrapperView
import unnamed.PodcastPlayerView
import unnamed.QuoteView
import unnamed.ShareViewModel
import unnamed.SourceHelper
import unnamed.TeaserNin1View
import unnamed.DetailTeaserView
import unnamed.VideoView
import unnamed.WiWoAdView
import unnamed.appTypography
import unnamed.articleGiveaway
import unnamed.WebLoadingIndicatorView
import unnamed.convertDuration
import unnamed.spacing

/**
 * showPaywallAt is an adapter position, and null means no element is wrapped. The diffing runs
 * through ArticleDiffCallback, so lists must be handed in through submitList rather than changed
 * in place.
 */
class ArticleAdapter(
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val showPaywallAt: Int?,
    private val navigationViewModel: DeeplinkDispatcher,
    private val articleViewModel: ArticleViewModel,
    private val sharingViewModel: ShareViewModel,
    private val adMobHelper: AdMobHelper,
    private val preferencesDataSource: PreferencesDataSource
) : ListAdapter<ArticleItem, ArticleAdapter.BaseViewHolder>(ArticleDiffCallback()) {

    /**
     * This field is set only between attach and detach. onCurrentListChanged reads it to size the
     * item view cache, and skips that step while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Maps String.hashCode of a URL or an HTML string to the web view that loaded it.
     * getOrCreateWebView adds the entries. Binding and prefetching read them, so one page is not
     * loaded twice while its view is free.
     */
    private val webViewCache = mutableMapOf<Int, WebLoadingIndicatorView>()

    /**
     * All holders share this root so that onCreateViewHolder can return any of them.
     * onBindViewHolder tells them apart by their concrete class.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
    open class PlainViewHolder(view: View) : BaseViewHolder(view)

    /**
     * An inner class because it is built by the adapter for the paywall position. Its itemView is
     * always a PaywallWrapperView, which holds the real element view as contentView.
     */
    inner class WrappedViewHolder(view: PaywallWrapperView) : PlainViewHolder(view)

    class TextViewHolder(composeView: WiWoComposeView) : BaseViewHolder(composeView)
    class ArticleGiveawayWrapperHolder(composeView: WiWoComposeView) : BaseViewHolder(composeView)
    class VideoViewHolder(videoView: VideoView) : PlainViewHolder(videoView)
    class ClipViewHolder(clipView: ClipView) : PlainViewHolder(clipView)
    class TeaserViewHolder(teaserView: TeaserNin1View) : PlainViewHolder(teaserView)
    class FrameViewHolder(view: FrameLayout) : PlainViewHolder(view)
    /**
     * Two items of different ArticleItem subclasses are never treated as the same item or as equal
     * content. This holds in both methods.
     */
    class ArticleDiffCallback : DiffUtil.ItemCallback<ArticleItem>() {
        override fun areContentsTheSame(oldItem: ArticleItem, newItem: ArticleItem) = when {
            oldItem.javaClass != newItem.javaClass -> false
            // Body elements compare the whole articleElement with equals. Header and giveaway
            // items compare only the article cmsId, so other changes to the article do not cause a
            // rebind.
            oldItem is ArticleItem.ArticleElementItem -> oldItem.articleElement == (newItem as ArticleItem.ArticleElementItem).articleElement
            oldItem is ArticleItem.ArticleHeaderItem -> oldItem.article.cmsId == (newItem as ArticleItem.ArticleHeaderItem).article.cmsId
            oldItem is ArticleItem.GiveawayItem ->
                oldItem.article.cmsId == (newItem as ArticleItem.GiveawayItem).article.cmsId
            // Recommendations count as unchanged only when the cmsIds match in the same order. For
            // example, [a, b] against [b, a] triggers a rebind.
            oldItem is ArticleItem.RecommendationsItem ->
                oldItem.recommendations.map { it.cmsId } == (newItem as ArticleItem.RecommendationsItem).recommendations.map { it.cmsId }
            else -> throw NoWhenBranchMatchedException()
        }

        override fun areItemsTheSame(oldItem: ArticleItem, newItem: ArticleItem) = when {
            oldItem.javaClass != newItem.javaClass -> false
            // A body element's identity is the hash of its data map. Two elements with equal data
            // are therefore taken as the same item, even when they sit at different positions.
            oldItem is ArticleItem.ArticleElementItem ->
                oldItem.articleElement.data.hashCode() == (newItem as ArticleItem.ArticleElementItem).articleElement.data.hashCode()
            // There is at most one header, giveaway or recommendations block per list in practice,
            // so matching class alone counts as the same item.
            oldItem is ArticleItem.ArticleHeaderItem || oldItem is ArticleItem.GiveawayItem || oldItem is ArticleItem.RecommendationsItem -> true
            else -> throw NoWhenBranchMatchedException()
        }
    }

    class TeaserListViewHolder(view: TeaserNin1View) : BaseViewHolder(view)

    /**
     * Codes 1, 3 and 4 stand for the non-element rows. Element codes start at 101, and -1 marks an
     * element that cannot be shown.
     */
    override fun getItemViewType(position: Int): Int {
        val baseType = when (val element = getItem(position)) {
            is ArticleItem.ArticleHeaderItem -> 1
            is ArticleItem.GiveawayItem -> 3
            is ArticleItem.RecommendationsItem -> 4
            is ArticleItem.ArticleElementItem -> {
                // A null content is treated as an empty string, so a TEXT element without content
                // gets code 101 and not 102.
                val content = element.content.orEmpty()
                when (element.articleElement.type) {
                    // Text containing an HTML table gets code 102, which is shown in a web view
                    // inside a frame, not as Compose text.
                    ArticleElementType.TEXT.value -> if (content.contains("<table")) 102 else 101
                    ArticleElementType.NUMBER_OF_THE_DAY.value -> 103
                    ArticleElementType.QUOTE.value -> 104
                    ArticleElementType.SHORTTEXT_GALLERY.value -> 105
                    ArticleElementType.IMAGE.value -> 106
                    ArticleElementType.HTML_BOX.value -> 107
                    // A video or widget without a URL has nothing to load, so it gets -1.
                    // createArticleElementViewHolder then logs it and shows an empty View.
                    ArticleElementType.VIDEO.value -> if (element.url != null) 108 else -1
                    ArticleElementType.CLIP.value -> 118
                    ArticleElementType.EXTERNAL_WIDGET.value, ArticleElementType.WEB_VIEW.value ->
                        if (element.url != null) 110 else -1
                    ArticleElementType.TEASER.value -> 111
                    ArticleElementType.ARTICLE_REFERENCE.value -> 112
                    ArticleElementType.IMAGE_GALLERY.value -> 113
                    ArticleElementType.NATIVE_AUDIO.value -> 114
                    ArticleElementType.AD_STANDARD.value -> 115
                    ArticleElementType.DOWNLOAD.value -> 116
                    ArticleElementType.TEASABLEGALLERY.value -> 117
                    ArticleElementType.SUBHEADLINE.value -> 119
                    else -> -1
                }
            }
        }

        // The element at the paywall position gets its view type offset by 1000 so it is wrapped
        return if (position == showPaywallAt) baseType + 1000 else baseType
    }

    /**
     * The order of the checks matters. Codes 1, 3 and 4 are matched first, and then any code above
     * 1000 is unwrapped. For example, an IMAGE element at the paywall position arrives as 1106 and
     * is built as a 106 view inside a wrapper.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when {
            viewType == 1 -> createTextViewHolder()
            viewType == 3 -> ArticleGiveawayWrapperHolder(WiWoComposeView(activity))
            viewType == 4 -> TeaserListViewHolder(TeaserNin1View(activity))
            viewType > 1000 -> createElementViewHolder(viewType)
            else -> createArticleElementViewHolder(viewType)
        }

    /**
     * This builds the inner holder only to take its itemView. The wrapper becomes the item view
     * that RecyclerView manages.
     */
    private fun createElementViewHolder(viewType: Int): WrappedViewHolder {
        val wrapperView = PaywallWrapperView(activity)
        wrapperView.contentView = createArticleElementViewHolder(viewType - 1000).itemView
        return WrappedViewHolder(wrapperView)
    }

    private fun createTextViewHolder(): TextViewHolder {
        return TextViewHolder(WiWoComposeView(activity))
    }

    /**
     * The frame is full width and as tall as its content, so the web view added later decides the
     * row height.
     */
    private fun createFrameViewHolder(): FrameViewHolder {
        val frameLayout = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
        return FrameViewHolder(frameLayout)
    }

    /**
     * A cached view is reused only when it has no parent, and then it is reloaded. Otherwise a new
     * view is built, starts loading, and replaces the cache entry for that hash. When isHtml is
     * true, data is loaded as an HTML document. Otherwise it is loaded as a URL.
     */
    private fun getOrCreateWebView(data: String, isHtml: Boolean = false): WebLoadingIndicatorView {
        return webViewCache[data.hashCode()]
            ?.takeIf { it.parent == null }
            ?.also { it.webView.reload() }
            ?: WebLoadingIndicatorView(activity).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                ).apply {
                    // The left and right margins come from the SDK default gap, the bottom margin
                    // from the gap dimension, and the top margin keeps its value from the new
                    // params.
                    val defaultGap = activity.resources.getDimension(com.mibefen.sdk.R.dimen.default_gap).toInt()
                    val factor = activity.resources.getDimensionPixelSize(R.dimen.dimensions_gap_m_wiwo)
                    setMargins(defaultGap, topMargin, defaultGap, factor)
                }
                // The cache mode is chosen per URL or HTML string by the web view's own view
                // model, before any load starts.
                webView.settings.cacheMode = webView.viewModel.getCacheMode(data)
                if (isHtml) {
                    webView.loadData(data, "text/html", "UTF-8")
                } else {
                    webView.loadUrl(data)
                }
                // The view is cached right after its load starts, so a later prefetch or bind for
                // the same string finds it.
                webViewCache[data.hashCode()] = this
            }
    }

    /**
     * Several codes share one view class. For example, 101, 104, 106 and 119 all use a
     * WiWoComposeView, and 102, 107 and 110 all use an empty frame that gets its web view at bind
     * time.
     */
    private fun createArticleElementViewHolder(viewType: Int): BaseViewHolder {
        val viewHolder = when (viewType) {
            101, 104, 106, 119 -> PlainViewHolder(WiWoComposeView(activity))
            102, 107, 110 -> createFrameViewHolder()
            103 -> PlainViewHolder(NumberOfTheDayView(activity))
            105 -> PlainViewHolder(GalleryView(activity))
            108 -> VideoViewHolder(VideoView(activity))
            111, 112 -> PlainViewHolder(DetailTeaserView(activity))
            113 -> PlainViewHolder(DetailImageGalleryView(activity))
            114 -> PlainViewHolder(PodcastPlayerView(activity))
            115 -> PlainViewHolder(WiWoAdView(activity, showDivider = false))
            116 -> PlainViewHolder(DownloadView(activity))
            117 -> TeaserViewHolder(TeaserNin1View(activity))
            118 -> ClipViewHolder(ClipView(activity))
            else -> {
                // Unknown codes, including -1, are logged and get a bare View.
                // bindArticleElementView has no branch for them, so the row stays blank.
                AppLogger.logError("createArticleElementViewHolder -> Unknown viewType: $viewType")
                PlainViewHolder(View(activity))
            }
        }
        return viewHolder
    }

    /**
     * Builds the article header from the ArticleItem's article. The date is the update date when
     * one is present, otherwise the publish date. A date that cannot be turned into epoch
     * milliseconds gives a null date.
     */
    private fun bindHeaderViewHolder(holder: TextViewHolder, item: ArticleItem.ArticleHeaderItem) {
        val articleType = item.article
        val context = holder.itemView.context
        val subtitle = articleType.subtitle
        val title = articleType.title
        val teaserText = articleType.teaserText
        val date = (if (!articleType.updateDate.isNullOrEmpty()) articleType.updateDate else articleType.publishDate)
            ?.toEpochMilliOrNull()?.toPublishDateTimeString()
        val (sourceType, sourceName) = SourceHelper.getSourceInfo(articleType.sources)
        // The source name is shown only when SourceHelper reports source type 0. Any other type
        // hides it.
        val source = if (sourceType != 0) null else sourceName
        val premiumIcon = if (articleType.premium == true) 2131231100 else null
        val isVideo = NewsItemTypeMapper.toDocumentType(articleType.docType) == DocumentType.VIDEO
        val leadMedia = articleType.detail?.metaInfo?.article?.leadMedia
        // There is no lead image for video documents, or when the item flags an image error. In
        // those cases imageUrl stays null.
        val imageUrl = leadMedia?.image?.image3x2Url?.takeIf { !isVideo && !item.showArticleImageError }
        // The HTML description is preferred, and the plain text description is used only when the
        // HTML one is missing.
        val imageDescription = leadMedia?.descriptionHtml ?: leadMedia?.descriptionText
        val imageCredit = leadMedia?.credit?.let { articleViewModel.getSourceString(context, it) }
        (holder.itemView as WiWoComposeView).setContent {
            ArticleTheme {
                ArticleHeader(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = MaterialTheme.spacing.sectionGap
                        ),
                    tag = subtitle.orEmpty().uppercase(),
                    title = title.orEmpty(),
                    teaserText = teaserText.orEmpty(),
                    authors = articleType.authors.orEmpty().ifEmpty {
                        // When the article has no author list, or an empty one, a single Author is
                        // built from authorName so the header still shows a byline.
                        listOf(
                            Author(articleType.authorName, null, null, null)
                        )
                    },
                    date = date,
                    source = source,
                    premiumIcon = premiumIcon,
                    imageUrl = imageUrl,
                    imageDescription = imageDescription,
                    imageCredit = imageCredit,
                    onAuthorClicked = { author ->
                        val id = author.id
                        if (id != null) {
                            // Authors without an id cannot be opened, so the click is ignored. A
                            // missing name is passed on as an empty string.
                            val name = author.name
                            navigationViewModel.navigateToAuthor(navController, name ?: "", id)
                        }
                    },
                    onArticleClicked = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) },
                    onTopicClicked = { topic -> navigationViewModel.navigateToTopic(navController, topic) },
                    onWebLinkClicked = { url -> navigationViewModel.navigateToWebView(navController, "", url) },
                    internalLinkHelper = InternalLinkHelper,
                    onExternalLinkClicked = { linkContext, url ->
                        ExternalLinkController.openExternalLink(
                            linkContext,
                            url,
                            EventValue.EventPlacementBoerseContent
                        )
                    }
                )
            }
        }
    }

    /**
     * The giveaway count is read once, at bind time. A share made elsewhere only shows up after
     * the row is bound again.
     */
    private fun bindGiveawayComposeViewHolder(
        holder: ArticleGiveawayWrapperHolder,
        giveawayItem: ArticleItem.GiveawayItem
    ) {
        val articleType = giveawayItem.article
        val composeView = holder.itemView as WiWoComposeView
        val articleGiveawayLimit = preferencesDataSource.articleGiveawayLimit
        val usedGiveaways = preferencesDataSource.giveawayArticleCmsIds.size
        // For example, a limit of 5 with 5 stored cmsIds leaves 0 giveaways, so canGiveaway is
        // false and a click does nothing.
        val remainingGiveaways = articleGiveawayLimit - usedGiveaways
        val canGiveaway = remainingGiveaways >= 1
        composeView.setContent {
            ArticleTheme {
                articleGiveaway(Modifier.fillMaxWidth(), usedGiveaways, articleGiveawayLimit) {
                    if (canGiveaway) {
                        // The share token is requested first, and then the giveaway screen is
                        // opened. A missing cmsId or title is passed on as an empty string.
                        sharingViewModel.shareByToken(activity, articleType.cmsId.orEmpty(), articleType.title.orEmpty())
                        sharingViewModel.openGiveawayNow(activity)
                    }
                }
            }
        }
    }

    /**
     * Renders the recommended teasers into a titled list. A click opens the article with the
     * teaser object passed along.
     */
    private fun bindRecommendationViewHolder(holder: TeaserListViewHolder, item: ArticleItem.RecommendationsItem) {
        val teaserView = holder.itemView as TeaserNin1View
        teaserView.renderTeasers(activity, item.recommendations, true)
        teaserView.onItemClickedListener = { articleType ->
            navigationViewModel.navigateToArticle(navController, articleType.cmsId.orEmpty(), articleType)
        }
        teaserView.hideLastDivider = true
        teaserView.setTitle(teaserView.resources.getString(R.string.article_recommendation_title))
        // Text sizes are changed only when the user has picked a text size other than the standard
        // one.
        if (preferencesDataSource.textSize != TextSize.STANDARD.ordinal) {
            UIHelper.searchTextViewsAndChangeSizes(teaserView)
        }
    }

    /**
     * Each holder class maps to exactly one item subclass, so the casts rely on getItemViewType
     * and onCreateViewHolder agreeing. WrappedViewHolder is checked inside the PlainViewHolder
     * branch because it is a subclass of it.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TextViewHolder -> bindHeaderViewHolder(holder, item as ArticleItem.ArticleHeaderItem)
            is ArticleGiveawayWrapperHolder -> bindGiveawayComposeViewHolder(holder, item as ArticleItem.GiveawayItem)
            is TeaserListViewHolder -> bindRecommendationViewHolder(holder, item as ArticleItem.RecommendationsItem)
            is PlainViewHolder -> {
                item as ArticleItem.ArticleElementItem
                if (holder is WrappedViewHolder) {
                    val wrapperView = holder.itemView as PaywallWrapperView
                    // The paywall is bound before the inner content view. The inner content view
                    // is then handed to bindArticleElementView with the same position.
                    wrapperView.bindPaywall(activity, articleViewModel)
                    wrapperView.contentView?.let { bindArticleElementView(it, position) }
                } else {
                    bindArticleElementView(holder.itemView, position)
                }
            }
        }
        // This runs after binding, so any TextViews that were just filled are resized. Compose
        // rows use getExtraTextSize instead.
        if (preferencesDataSource.textSize != TextSize.STANDARD.ordinal) {
            UIHelper.searchTextViewsAndChangeSizes(holder.itemView)
        }
    }

    /**
     * The view code is looked up again from the position, so the branch taken matches the code the
     * view was created for.
     */
    private fun bindArticleElementView(view: View, position: Int) {
        val item = getItem(position) as ArticleItem.ArticleElementItem
        val element = item.articleElement
        when (getItemViewType(position)) {
            // Body text is rendered from HTML with links enabled. Links inside it route to an
            // article, a topic, an in-app web view or the external link controller.
            101 -> (view as WiWoComposeView).setContent {
                ArticleTheme {
                    val context = LocalContext.current
                    Box(modifier = Modifier.padding(horizontal = 20.dp)) {
                        AnnotatedHtmlText(
                            text = item.content.orEmpty(),
                            linksEnabled = true,
                            extraTextSize = UIHelper.getExtraTextSize(context),
                            onClick = {},
                            onArticleClicked = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) },
                            onTopicClicked = { topic -> navigationViewModel.navigateToTopic(navController, topic) },
                            onWebLinkClicked = { url -> navigationViewModel.navigateToWebView(navController, "", url) },
                            internalLinkHelper = InternalLinkHelper,
                            onExternalLinkClicked = { linkContext, url ->
                                ExternalLinkController.openExternalLink(
                                    linkContext,
                                    url,
                                    EventValue.EventPlacementBoerseContent
                                )
                            }
                        )
                    }
                }
            }

            102 -> {
                val frameLayout = view as FrameLayout
                // Recycled frames may still hold the web view from an earlier element. That view
                // is removed before another is added, because a view can have only one parent.
                frameLayout.removeAllViews()
                item.content?.let { html ->
                    // A cached web view is only reused while it is not attached elsewhere
                    val tableView = webViewCache[html.hashCode()]?.takeIf { it.parent == null }
                        ?: WebLoadingIndicatorView(activity).apply {
                            // A view made here is not put into the cache.
                            webView.loadData(html, "text/html", "UTF-8")
                        }
                    frameLayout.addView(tableView)
                }
            }

            103 -> (view as NumberOfTheDayView).bind(element.data)
            104 -> {
                val composeView = view as WiWoComposeView
                val data = element.data
                // Quote fields are read from the data map. A missing or non-String quote becomes
                // an empty string, while a missing author or vita stays null.
                val quote = data?.get("detailText") as? String ?: ""
                val authorName = data?.get("author") as? String
                val vita = data?.get("vita") as? String
                composeView.setContent {
                    ArticleTheme {
                        QuoteView(
                            R.drawable.ic_quote_wiwo_large,
                            quote = quote,
                            author = authorName,
                            vita = vita
                        )
                    }
                }
            }

            105 -> (view as GalleryView).bind(element.data)
            106 -> {
                val composeView = view as WiWoComposeView
                // When no image data can be built from the element, setContent is skipped.
                val imageData = articleViewModel.getArticleImageData(element.data, activity)
                if (imageData != null) {
                    composeView.setContent {
                        ArticleImageElement(
                            imageData = imageData,
                            onArticleClicked = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) },
                            onTopicClicked = { topic -> navigationViewModel.navigateToTopic(navController, topic) },
                            onWebLinkClicked = { url -> navigationViewModel.navigateToWebView(navController, "", url) },
                            internalLinkHelper = InternalLinkHelper
                        )
                    }
                }
            }

            107 -> {
                val frameLayout = view as FrameLayout
                frameLayout.removeAllViews()
                // HTML boxes go through getOrCreateWebView, so a view prefetched for the same HTML
                // is reused when it is unattached.
                item.html?.let { frameLayout.addView(getOrCreateWebView(it, true)) }
            }

            108 -> (view as VideoView).apply {
                if (item.url != null) {
                    // Once the preview drawable loads, the image view is resized to full width at
                    // the drawable's aspect ratio. A null drawable leaves the image view as it is.
                    setOnPreviewImageLoadedListener { drawable, imageView ->
                        if (drawable != null) {
                            imageView.setFullWidthKeepingAspectRatio(drawable)
                        }
                    }
                    articleViewModel.getVideoImageData(element.data)?.let { bind(it) }
                }
            }

            110 -> {
                val frameLayout = view as FrameLayout
                frameLayout.removeAllViews()
                // Widgets and web view elements load their URL through the shared cache, like HTML
                // boxes.
                item.url?.let { frameLayout.addView(getOrCreateWebView(it)) }
            }

            111 -> (view as DetailTeaserView).apply {
                bindData(element.data)
                onArticleItemClickListener = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) }
                onWebItemClickListener = { title, url -> navigationViewModel.navigateToWebView(navController, title, url) }
            }

            // This branch matches 111, except that bindData receives true for article references.
            112 -> (view as DetailTeaserView).apply {
                bindData(element.data, true)
                onArticleItemClickListener = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) }
                onWebItemClickListener = { title, url -> navigationViewModel.navigateToWebView(navController, title, url) }
            }

            113 -> (view as DetailImageGalleryView).apply {
                bindData(element.data)
                onArticleClickListener = { cmsId -> navigationViewModel.navigateToArticle(navController, cmsId) }
                onTopicClickListener = { topic -> navigationViewModel.navigateToTopic(navController, topic) }
                onWebClickListener = { url -> navigationViewModel.navigateToWebView(navController, "", url) }
            }

            // Each field falls back to an empty string or zero when its key is missing. A present
            // value of the wrong type fails with an as String? cast, while duration and timestamp
            // use safe casts. The duration is read as a Double, cut to an Int, and then passed
            // through convertDuration.
            114 -> {
                (view as PodcastPlayerView).initAudioPlayer(
                    url = element.data?.get("mp3Link") as String? ?: "",
                    title = element.data?.get("title") as String? ?: "",
                    smallTitle = element.data?.get("subtitle") as String? ?: "",
                    imageUrl = element.data?.get("imageUrl") as String? ?: "",
                    cmsID = articleViewModel.uiState.value.article?.cmsId
                        ?: "",
                    duration = (element.data?.get("duration") as? Double)?.toInt()
                        ?.let { convertDuration(it) } ?: 0,
                    oldID = element.data?.get("episode") as String? ?: "",
                    creationTimestamp = (element.data?.get("timestamp") as? Number)?.toLong() ?: 0L,
                    source = element.data?.get("name") as String? ?: ""
                )
            }

            115 -> {
                (view as WiWoAdView).apply {
                    val data = element.data
                    // An ad is bound only when section ads are enabled, the element has data, and
                    // createTeaserAdVO returns a value. Only then is an impression tracked, and it
                    // is tracked on every such bind.
                    if (adMobHelper.showRessortAds() && data != null) {
                        adMobHelper.createTeaserAdVO(data)?.let { vo: TeaserAdVO ->
                            bindTeaser(vo)
                            AnalyticsTracker.trackAdImpression(activity)
                        }
                    }
                }
            }

            116 -> (view as DownloadView).bindData(activity, element.data)
            117 -> {
                val teaserView = view as TeaserNin1View
                val teasers = ArrayList<TeaserArticle>()
                // The element must carry an "elements" list of maps. Each map must hold String
                // values for cmsId, subtitle, title and text, because those keys are cast to
                // non-null types. Missing optional keys fall back to null, false or an empty
                // string.
                val elements = element.data?.get("elements") as ArrayList<Map<String, Any?>>
                for (map in elements) {
                    teasers.add(
                        TeaserArticle(
                            map["cmsId"] as String,
                            DocumentType.ARTICLE.ordinal,
                            "",
                            "",
                            null,
                            ArrayList(),
                            null,
                            map["imageUrl"] as String?,
                            map["image"] as? Image,
                            "",
                            "",
                            "",
                            map["subtitle"] as String,
                            map["title"] as String,
                            map["text"] as String,
                            null,
                            0L,
                            "",
                            topics = null,
                            relatedTopics = map["relatedTopics"] as? List<String>,
                            premium = map["premium"] as Boolean? ?: false,
                            descriptionHtml = map["descriptionHtml"] as String? ?: "",
                            documentUrl = null
                        )
                    )
                }
                // A click opens the article with the built TeaserArticle passed along. The last
                // divider is hidden, as in the recommendations row.
                teaserView.renderTeasers(activity, teasers, true)
                teaserView.setTitle(element.data?.get("title") as String? ?: "")
                teaserView.onItemClickedListener = { articleType ->
                    navigationViewModel.navigateToArticle(navController, articleType.cmsId.orEmpty(), articleType)
                }
                teaserView.hideLastDivider = true
            }

            118 -> (view as ClipView).apply {
                bind(element.data)
                // Links in a clip go through the deeplink dispatcher with the activity, not
                // through plain article navigation.
                setOnLinkClickedListener { url -> navigationViewModel.handleDeeplink(activity, navController, url) }
            }

            119 -> {
                val composeView = view as WiWoComposeView
                // The title is converted from HTML and then upper-cased. It becomes an empty
                // string when the key is missing, is not a String, or does not convert.
                val title = (element.data?.get("title") as? String).fromHtmlOrNull()?.uppercase() ?: ""
                composeView.setContent {
                    val context = LocalContext.current
                    ArticleTheme {
                        Text(
                            text = title,
                            modifier = Modifier.padding(MaterialTheme.spacing.contentPadding),
                            style = MaterialTheme.appTypography.subtitle.copy(
                                fontSize = MaterialTheme.appTypography.subtitle.fontSize
                                    .plusPx(UIHelper.getExtraTextSize(context)),
                                letterSpacing = 1.sp
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * This works on a copy of currentList. A position outside 0 until size is ignored. submitList
     * then diffs the new list against the old one and updates the rows.
     */
    fun removeItemAt(position: Int) {
        val list = currentList.toMutableList()

        if (position in 0 until list.size) {
            list.removeAt(position)
            submitList(list)
        }
    }

    /**
     * The RecyclerView is kept so that onCurrentListChanged can size its view cache.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCurrentListChanged(
        previousList: List<ArticleItem>,
        currentList: List<ArticleItem>
    ) {
        super.onCurrentListChanged(previousList, currentList)
        // The cache is sized to keep every row's view when scrolled off screen, with a floor of
        // 10. For example, 4 items give 10 and 25 items give 25. This keeps web views from being
        // recycled and reloaded.
        recyclerView?.setItemViewCacheSize(currentList.size.coerceAtLeast(10))
        // Prefetching runs after the new list is committed, so getItemViewType and getItem read
        // the new list.
        prefetchWebViews()
    }

    /**
     * Starts a web view load for every table, HTML box and widget that has no cache entry yet,
     * before its row is bound. An element at the paywall position reports its code plus 1000, so
     * it matches no branch here.
     */
    private fun prefetchWebViews() {
        currentList.forEachIndexed { index, item ->
            when (getItemViewType(index)) {
                110 -> (item as? ArticleItem.ArticleElementItem)?.url?.let {
                    val cache = webViewCache[it.hashCode()]
                    // Only strings with no cache entry are loaded. Calling getOrCreateWebView on
                    // an existing detached entry would reload it.
                    if (cache == null) {
                        getOrCreateWebView(it)
                    }
                }

                107 -> (item as? ArticleItem.ArticleElementItem)?.html?.let {
                    val cache = webViewCache[it.hashCode()]
                    if (cache == null) {
                        getOrCreateWebView(it, true)
                    }
                }

                // The full content of a table element is loaded as HTML, which is the same key
                // that binding code 102 looks up.
                102 -> (item as? ArticleItem.ArticleElementItem)?.content?.let {
                    val cache = webViewCache[it.hashCode()]
                    if (cache == null) {
                        getOrCreateWebView(it, true)
                    }
                }
            }
        }
    }

    /**
     * Clearing the reference lets the adapter outlive the RecyclerView without holding onto it.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    companion object
}
