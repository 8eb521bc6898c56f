/*
 * This view model keeps one article screen's state in a single StateFlow. `loadData` notes whether
 * loading waits on billing, fetches digital pass offers first when billing is ready, then runs
 * `loadArticle`. `loadArticle` takes the article from the shared articles cache, or fetches it
 * from the repository when the network is up. Recommendations come from a callback API turned into
 * a flow, and an init-time collector on the paywall state allows the web paywall once its web view
 * succeeds. Helper methods turn raw element data maps into image, video and credit display data.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleElement
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.article.TeaserArticle
import com.prirador.shared.domain.model.media.Image
import com.prirador.shared.domain.model.news.NewsItemType
import com.prirador.shared.utils.NetworkHelper
import com.squareup.moshi.Moshi
import de.jaltetor.one.R
import de.jaltetor.one.util.extensions.isTablet
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.DeeplinkHelper
import de.jaltetor.one.util.helper.EmailConfirmationViewModel
import de.jaltetor.one.util.helper.ImageLoadingHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

class ArticleViewModel(
    private val contentRepository: ContentRepository,
    private val articlesViewModel: ArticlesViewModel,
    private val networkHelper: NetworkHelper,
    private val deepLinkHelper: DeeplinkHelper,
    private val imageLoadingHelper: ImageLoadingHelper,
    private val trackingHelper: AnalyticsTracker,
    private val paywallViewModel: PaywallController,
    private val purchaseController: PurchaseController,
    private val consentHelper: ConsentHelper,
    private val emailConfirmationViewModel: EmailConfirmationViewModel,
    private val moshi: Moshi,
    private val dispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Every change goes through `update { copy(...) }`, so coroutines writing different fields at
     * once keep each other's changes.
     */
    private val mutableState = MutableStateFlow(ArticleState())
    val uiState: StateFlow<ArticleState> = mutableState.asStateFlow()
    /**
     * `loadJob` and `articleJob` are kept so that a new load can cancel the previous one, and so
     * `onCleared` can cancel both.
     */
    private var loadJob: Job? = null
    private var articleJob: Job? = null
    /**
     * This is set to true by the first `preloadWebPaywall` that passes its check. After that,
     * `isPianoConsentReady` returns false, so the web paywall preloads at most once per view
     * model.
     */
    private var deepLinkHandled: Boolean = false

    private fun setError() {
        mutableState.update { it.copy(article = null, isLoading = false, isError = true) }
    }

    private fun setArticle(article: ArticleType) {
        mutableState.update { it.copy(article = article, isLoading = false, isError = false) }
    }

    private fun getRecommendations(
        activity: ComponentActivity,
        cmsId: String,
        refName: String?,
    ): Flow<List<TeaserArticle>?> {
        // Each callback sends one value and then closes the channel. `awaitClose` keeps the
        // producer open until that happens. The flow therefore emits a single list, or null when
        // recommendations can't be shown.
        return callbackFlow<List<TeaserArticle>?> {
            contentRepository.fetchRecommendationsForCmsId(
                cmsId,
                refName ?: "",
                object : ContentRepository.RecommendationsCallback {
                    override fun onLoaded(recommendations: List<NewsItemType>) {
                        val recoArticles = recommendations.filterIsInstance<TeaserArticle>().toList()
                        trySend(recoArticles)
                        close()
                    }

                    override fun onUnauthorized() {
                        // An unauthorized response hands the activity to the email confirmation
                        // flow and clears the recommendations.
                        emailConfirmationViewModel.receivedUnauthorized(activity)
                        trySend(null)
                        close()
                    }

                    override fun onError(error: Throwable) {
                        Logger.e("Failed to load recommendations for cmsId: $cmsId. No view will be added to articleLayout.")
                        trySend(null)
                        // Closing with the error makes the `catch` below run as well. The
                        // collector can then get null twice, and both times the recommendations
                        // are cleared.
                        close(error)
                    }
                },
            )
            // `awaitClose` has no cleanup block because no listener is registered that needs
            // removing.
            awaitClose()
        }.flowOn(ioDispatcher)
            .catch { _ ->
                Logger.e("Failed to load recommendations for cmsId: $cmsId. No view will be added to articleLayout.")
                // This also catches exceptions thrown by the fetch call itself, so the collector
                // always gets null instead of a failure.
                emit(null)
            }
    }

    init {
        setupWebPaywallChecking()
    }

    private fun setupWebPaywallChecking() {
        // The collection runs for the view model's whole life. `distinctUntilChanged` lets only
        // changes of the web state through.
        viewModelScope.launch(dispatcher) {
            paywallViewModel.state
                .map { it.webState }
                .distinctUntilChanged()
                .catch { e -> Logger.e("Error in paywallState flow: $e") }
                .collectLatest { webState ->
                    // This code only runs when paywallState actually changes
                    if (webState is PaywallState.WebViewState.SuccessState && !uiState.value.isPayWallVisible) {
                        // The flag is only ever set to true in this class. It is set only while
                        // the native paywall is not visible.
                        mutableState.update { it.copy(isWebPayWallAllowed = true) }
                    }
                }
        }
    }

    /**
     * Returns true only when no preload has happened yet and Piano consent has been given.
     */
    private fun isPianoConsentReady(): Boolean {
        if (deepLinkHandled) {
            return false
        } else if (consentHelper.getPianoConsentGiven().not()) {
            return false
        }
        return true
    }

    /**
     * With access, all elements are shown. Without access, non-paywalled elements keep their order
     * and only the first paywalled one is added at the end. For example, [A, P1, B, P2] becomes
     * [A, B, P1]. An article without detail gives an empty list.
     */
    fun getVisibleElements(article: ArticleType, userHasContentAccess: Boolean): List<ArticleElement> {
        val elements = article.detail?.elements ?: return emptyList()
        if (userHasContentAccess) {
            return elements
        }
        val filteredElements = elements.filter { !it.isPaywalled() }

        val paywallOverlay = elements.firstOrNull {
            it.isPaywalled()
        }

        return paywallOverlay?.let { filteredElements.plus(it) } ?: filteredElements
    }

    fun getArticleImageData(
        data: Map<String, Any?>?,
        context: Context,
    ): ArticleImageData? {
        if (data == null) return null

        val imageAdapter = moshi.adapter<Image?>(Image::class.java)
        val image = imageAdapter.fromJsonValue(
            data["image"],
        )

        // The image orientation, which may be null, picks an aspect mode, and that mode chooses
        // which URL variant to use.
        val aspectMode = AspectMode.fromValue(image?.orientation)

        val url = when (aspectMode) {
            AspectMode.ORIGINAL -> image?.imageOriginalUrl
            AspectMode.HORIZONTAL -> image?.image3x2Url
            AspectMode.VERTICAL -> image?.image2x3Url
            AspectMode.SQUARE -> image?.image1x1Url
        }

        // A missing or empty URL for the chosen aspect means no image data at all. Description and
        // credits are then not read.
        if (url.isNullOrEmpty()) return null

        val description = getDescriptionText(data)
        val credits = getCreditText(context, data)

        return ArticleImageData(
            url = url,
            description = description,
            credits = credits,
            isTablet = context.isTablet(),
            aspectMode = aspectMode,
        )
    }

    fun getVideoImageData(data: Map<String, Any?>?): VideoImageData? {
        if (data == null) return null

        // A parse failure is logged and the image becomes null, but the subtitle and URL are still
        // returned.
        val image = try {
            moshi.adapter(Image::class.java).fromJsonValue(
                data["image"],
            )
        } catch (e: Exception) {
            Logger.e("Failed to parse DetailVideoImageData: ${e.message}")
            null
        }

        val subtitle = data["subtitle"] as? String
        val url = data["url"] as? String

        return VideoImageData(image, subtitle, url)
    }

    fun getSourceString(context: Context, source: String): String {
        return context.getString(R.string.dpa_source, source)
    }

    fun getCreditText(
        context: Context,
        data: Map<String, Any?>?,
    ): String? {
        // A missing or non-string credit gives null instead of an empty source line.
        val credit = data?.get("credit") as? String ?: return null
        return getSourceString(context, credit)
    }

    fun getDescriptionText(data: Map<String, Any?>?): String? {
        // The HTML description is used first. Plain text is the fallback when the HTML entry is
        // missing or not a string.
        return data?.get("descriptionHtml") as? String ?: data?.get("descriptionText") as? String
    }

    fun loadArticle(
        context: Context,
        cmsId: String,
    ): Job {
        // The earlier article load is cancelled so that its result can't overwrite the state for
        // the new cmsId.
        articleJob?.cancel()
        val job = viewModelScope.launch(dispatcher) {
            // The old article is cleared first, so the screen shows loading instead of the
            // previous article.
            mutableState.update { it.copy(isLoading = true, isError = false, article = null) }
            // A cache hit is only a lookup in the shared articles state, with no network check.
            val article = articlesViewModel.uiStateFlow.value.articles[cmsId]

            if (article != null) {
                setArticle(article)
            } else {
                if (networkHelper.isNetworkAvailable(context)) {
                    // A non-numeric cmsId sends an empty id list. For example, "123" becomes [123]
                    // and "abc" becomes [].
                    contentRepository.getArticles(
                        cmsIds = cmsId.toIntOrNull()?.let { listOf(it) } ?: emptyList(),
                    ).collect { resource ->
                        if (resource is Resource.Success) {
                            // Only the first `ArticleType` in a success result is used. Resources
                            // that are neither success nor error leave the state loading.
                            val newArticle = resource.value.filterIsInstance<ArticleType>().firstOrNull()

                            if (newArticle != null) {
                                // The fetched article is added to the shared cache, so the next
                                // load of this cmsId skips the network.
                                articlesViewModel.addArticle(newArticle)
                                setArticle(newArticle)
                            } else {
                                setError()
                            }
                        } else if (resource is Resource.Error) {
                            setError()
                        }
                    }
                } else {
                    // When the article is not cached and there is no network, the load fails at
                    // once.
                    setError()
                }
            }
        }
        articleJob = job
        return job
    }

    fun loadData(context: Context, cmsId: String) {
        // This reads the billing flow's current value once; later changes don't affect this call.
        val isBillingClientInitialized = purchaseController.isBillingClientInitialized().value
        // Loading counts as pending only when billing isn't ready and the network is up. When
        // offline, it is never pending.
        val isPending = isBillingClientInitialized.not() && networkHelper.isNetworkAvailable(context)
        mutableState.update { it.copy(isArticleDataLoadingPending = isPending) }

        loadJob?.cancel()

        loadJob = viewModelScope.launch(dispatcher) {
            // When billing is ready, the offers are fetched and awaited before the article loads.
            if (isBillingClientInitialized) {
                paywallViewModel.getDigitalPassOffers().join()
            }
            loadArticle(context, cmsId).join()
        }
    }

    fun loadRecommendations(
        activity: ComponentActivity,
        cmsId: String,
        refModule: String?,
    ) {
        // Every call starts a new collector; earlier ones are not cancelled.
        viewModelScope.launch(dispatcher) {
            getRecommendations(activity, cmsId, refModule).collectLatest { recommendations ->
                mutableState.update {
                    it.copy(recommendations = recommendations)
                }
            }
        }
    }

    fun openArticle(
        activity: Activity,
        article: ArticleType,
    ) {
        // An article without a URL opens nothing.
        val url = article.articleUrl()
        if (url != null) {
            deepLinkHelper.openWebLink(activity, url)
        }
    }

    fun setContentAccess(hasContentAccess: Boolean) {
        mutableState.update { it.copy(hasContentAccess = hasContentAccess) }
    }

    fun setContentRefreshAllowed(isContentRefreshAllowed: Boolean) {
        mutableState.update { it.copy(isContentRefreshAllowed = isContentRefreshAllowed) }
    }

    fun setPayWallVisible(isVisible: Boolean) {
        mutableState.update { it.copy(isPayWallVisible = isVisible) }
    }

    fun preloadWebPaywall(context: Context, article: ArticleType) {
        if (!isPianoConsentReady()) return
        // The flag is set before preloading, so repeated calls return early even if the preload is
        // still running.
        deepLinkHandled = true
        paywallViewModel.preloadWebView(context, article)
    }

    override fun onCleared() {
        // Both stored jobs are cancelled explicitly, on top of the cancellation of
        // `viewModelScope`.
        loadJob?.cancel()
        articleJob?.cancel()
        super.onCleared()
    }

    fun onArticleEnd(context: Context) {
        // The marketing opt-in is tracked only when the flag is false at that moment. Reaching the
        // end again doesn't track it again.
        if (uiState.value.endOfArticleReached == false) {
            trackingHelper.trackMarketingOptIn(context)
        }
        mutableState.update { it.copy(endOfArticleReached = true) }
    }
}
