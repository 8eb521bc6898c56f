/*
 * Holds one PaywallState flow that the paywall UI reads, and keeps it current from four sources:
 * the login flag from authorizationViewModel, digital-pass offers built from repository products
 * and in-app offers, a WebView preloaded through the composer SDK, and billing results from
 * purchaseController. preloadWebView first waits for the offers job, because the custom variables
 * sent to the composer depend on which offers are already in state. Clicks inside the composer
 * template come back through handleComposerResult and end in tracking, a registration request, or
 * launchSubscription. UI-side callers mostly call the public setters and resets to move flags
 * back.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.paywall.PaywallProduct
import com.prirador.shared.domain.repository.ComposerRepository
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.data.models.meta.InAppOffer
import de.jaltetor.one.util.controller.ProductsController
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.PriceHelper
import de.jaltetor.one.util.helper.UIHelper
import io.piano.android.composer.ComposerException
import io.piano.android.composer.model.events.Meter
import io.piano.android.composer.model.events.ShowTemplate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resumeWithException
import unnamed.PaywallOffer.Companion.sortByPriority

class PaywallController(
    private val purchaseController: PurchaseController,
    private val productsController: ProductsController,
    private val paywallRepository: PaywallRepository,
    private val trackingHelper: AnalyticsTracker,
    private val authorizationViewModel: AuthorizationViewModel,
    private val priceHelper: PriceHelper,
    private val preferencesDataSource: PreferencesDataSource,
    private val pianoComposerSdk: PianoComposerSdk,
    private val composerRepository: ComposerRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Single source of truth for the screen; every change goes through update with copy, so
     * concurrent writers from different coroutines do not lose each other's fields.
     */
    private val stateFlow = MutableStateFlow(PaywallState())
    val state = stateFlow.asStateFlow()
    /**
     * Set only through setVisible; handleOffers reads it to decide whether fallback offers are
     * used when the store returns none.
     */
    private var visible = false

    /**
     * Only the active offers job is reused; reads and writes happen inside the synchronized block
     * in getDigitalPassOffers.
     */
    @Volatile
    private var offersJob: Job? = null

    init {
        // distinctUntilChanged keeps unrelated auth-state changes from rewriting isUserLoggedIn
        // with the same value.
        viewModelScope.launch(coroutineDispatcher) {
            authorizationViewModel.state
                .map { it.loggedIn }
                .distinctUntilChanged()
                .collectLatest { isUserLoggedIn ->
                    stateFlow.update { state -> state.copy(isUserLoggedIn = isUserLoggedIn) }
                }
        }
    }

    /**
     * Suspends until the WebViewClient reports page finished or an error; nothing else resumes the
     * continuation, so the caller must bound the wait, and preloadWebView does so with a timeout.
     */
    private suspend fun createWebView(
        context: Context,
        article: ArticleType,
        externalJwt: String?,
    ): WebView = suspendCancellableCoroutine { continuation ->
        val trialPurchasePermission =
            state.value.offers.any { it.id == OfferType.FREE_TRIAL.offer.offerId }
        val eligibleSpecialOffer =
            state.value.offers.any { it.id == OfferType.ADVANTAGE.offer.offerId }
        val webView = WebView(context)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished can fire more than once for one WebView, and resuming a
                // continuation twice throws, hence the isActive check.
                if (continuation.isActive && view != null) {
                    // The empty lambda means nothing extra is done if the resumed value arrives
                    // after cancellation.
                    continuation.resume(view) { _, _, _ -> }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                // This overload can be called for any failed resource, not only the main page, so
                // a failing subresource before page finish also fails the preload.
                if (continuation.isActive) {
                    continuation.resumeWithException(
                        Exception("WebView error: ${error?.errorCode} ${error?.description}")
                    )
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Returning true keeps the WebView from navigating to any link clicked inside it.
                return true
            }
        }

        with(webView) {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            // Each preload fetches the template fresh instead of from the WebView cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setSupportZoom(false)
        }
        // A null or blank account id is sent to the SDK as is and marks the request as a guest.
        val userId = preferencesDataSource.accountId
        pianoComposerSdk.setUserId(userId)
        // section is "premium" only when premium is exactly true; a null premium counts as free.
        // pageUrl is the website base URL followed by cmsId and ".html", so cmsId "123" ends in
        // "123.html".
        val customVariables = PianoCustomVariables(
            isDarkMode = UIHelper.isDarkModeEnabled(context),
            isLoggedIn = authorizationViewModel.isUserLoggedIn(context),
            isSubscriber = productsController.userHasPaidSubscription(context),
            pageUrl = UrlType.WEBSITE.url() + article.cmsId + ".html",
            articleId = article.cmsId.orEmpty(),
            contentClassification = article.ressort.orEmpty(),
            creationDate = article.publishDate.orEmpty(),
            hasArticleId = true,
            eligibleSpecialOffer = eligibleSpecialOffer,
            trialPurchasePermission = trialPurchasePermission,
            guest = userId.isNullOrBlank(),
            section = if (article.premium == true) "premium" else "free",
            externalJwt = externalJwt,
        )
        // Three listeners receive PianoEvent; only the ShowTemplate listener affects the screen,
        // by rendering the template into this WebView.
        val listeners = listOf(
            ComposerEventListener<PianoEvent> { event ->
                logPaywallEvent(event)
            },
            ComposerEventListener<Meter> { event ->
                logMeterEvent(event)
            },
            ComposerEventListener<ShowTemplate> { event ->
                showComposerTemplateFromEvent(context, webView, event)
            },
            ComposerEventListener<PianoEvent> { event ->
                logModuleEvent(event)
            },
            ComposerEventListener<PianoEvent> { event ->
                logModuleParams(event)
            },
        )
        // A send failure is only logged and never resumes the continuation, so the timeout in
        // preloadWebView is what ends that wait.
        pianoComposerSdk.sendEvent(customVariables, listeners) { error ->
            logPreloadFailure(error)
        }
    }

    private fun logPaywallEvent(
        moduleEvent: ComposerEvent<*>
    ) {
        // The unchecked cast throws ClassCastException if the payload is not a PianoEvent.
        val payload = moduleEvent.payload as PianoEvent
        AppLogger.logger.d(payload.toString())
    }

    private fun logMeterEvent(
        moduleEvent: ComposerEvent<Meter>
    ) {
        val payload = moduleEvent.payload
        AppLogger.logger.d(payload.toString())
    }

    private fun showComposerTemplateFromEvent(
        context: Context,
        webView: WebView,
        event: ComposerEvent<ShowTemplate>
    ) {
        showComposerTemplate(event, context, webView)
    }

    private fun logModuleEvent(
        moduleEvent: ComposerEvent<*>,
    ) {
        val params = moduleEvent.moduleParams
        AppLogger.logger.d(params.toString())
    }

    private fun logModuleParams(
        event: ComposerEvent<*>,
    ) {
        val params = event.moduleParams
        AppLogger.logger.d(params.toString())
    }

    private fun logPreloadFailure(error: ComposerException) {
        val message = "Piano Composer paywall preload failed"
        AppLogger.logger.w(error, message)
    }

    /**
     * The template is shown only for a FragmentActivity context; any other context skips it
     * without error.
     */
    private fun showComposerTemplate(
        event: ComposerEvent<ShowTemplate>,
        context: Context,
        webView: WebView,
    ) {
        (context as? FragmentActivity)?.let { activity ->
            val params = ComposerSettings.instance.get().config
            // Results from the template are routed to handleComposerResult, which is why the
            // context is captured here.
            val eventListener = ComposerBridge.createEventListener { result -> handleComposerResult(context, result) }
            ComposerTemplateHandler(
                event,
                params,
                eventListener
            ).also {
                // The factory ignores its arguments and always hands the preloaded WebView to the
                // template handler.
                it.show(activity) { _, _ -> webView }
            }
        }
    }

    private fun handleComposerResult(context: Context, result: EventResult) {
        // viewModelScope without a dispatcher runs on the main thread, so the result handling and
        // a possible billing launch happen there.
        viewModelScope.launch {
            handleComposerResultImpl(context, result)
        }
    }

    private fun handleComposerResultImpl(context: Context, result: EventResult) {
        when (result) {
            is EventResult.Track -> dispatchEvent(context, result.info)

            // Ignored and invalid-offer results change nothing.
            EventResult.Ignored, EventResult.InvalidOffer -> {}

        }
    }

    /**
     * Offer CTAs go to the purchase path; login clicks only track and start login.
     */
    private fun dispatchEvent(context: Context, event: TrackingInfo) = when (event) {
        is TrackingInfo.CtaClick -> {
            handleOfferEvent(context, event)
        }

        is TrackingInfo.LoginClick -> {
            handleOtherEvent(context, event)
        }

    }

    /**
     * Picks the first offer in state that matches the clicked composer id. Composer tracking
     * fields are always stored, then not logged in requests registration, logged in with a match
     * starts billing, and logged in without a match only sets loading.
     */
    private fun handleOfferEvent(context: Context, event: TrackingInfo.CtaClick) {
        val trackingInfo = event.tracking
        val offer = state.value.offers.firstOrNull { offer -> event.offer.matchesOffer(offer) }
        trackingHelper.trackEvent(context, trackingInfo)
        stateFlow.update {
            it.copy(
                composerMvTest = trackingInfo.mvTest,
                composerCampaignId = trackingInfo.campaignId,
                composerOfferId = trackingInfo.offerId,
                composerSource = trackingInfo.placement,
                composerSalesorganisationId = trackingInfo.salesOrganisationId,
                composerButtonLabel = trackingInfo.label,
            )
        }
        val isLoggedIn = authorizationViewModel.isUserLoggedIn(context)
        if (!isLoggedIn) {
            stateFlow.update {
                it.copy(
                    shouldShowRegistration = true,
                    lastPurchaseFlowStartedWith = offer
                )
            }
            return
        }
        if (offer != null) {
            // The cast holds in this path because templates are only shown for a FragmentActivity
            // context.
            launchSubscription(context as Activity, offer)
        } else {
            stateFlow.update {
                it.copy(
                    isPaywallLoading = true
                )
            }
        }
    }

    private fun ComposerId.matchesOffer(paywallOffer: PaywallOffer): Boolean = when (this) {
        // Monthly accepts an offer with an empty id or the free-trial id; Special accepts only the
        // advantage id.
        ComposerId.Monthly -> paywallOffer.id.isEmpty() ||
                paywallOffer.id == OfferType.FREE_TRIAL.offer.offerId

        ComposerId.Special -> paywallOffer.id == OfferType.ADVANTAGE.offer.offerId
    }

    private fun handleOtherEvent(context: Context, event: TrackingInfo.LoginClick) {
        trackingHelper.trackEvent(context, event.tracking)
        authorizationViewModel.login(context)
    }

    /**
     * The state update runs before launching, so the UI sees the running flag and a cleared
     * previous result before billing starts.
     */
    fun launchSubscription(activity: Activity, offerInfo: PaywallOfferInfo) {
        stateFlow.update {
            it.copy(
                isBillingFlowRunning = true,
                lastPurchaseFlowStartedWith = offerInfo,
                billingFlowResult = null
            )
        }
        viewModelScope.launch(coroutineDispatcher) {
            // The collector is a child of this coroutine and keeps collecting until viewModelScope
            // is cancelled. Every call to launchSubscription starts another collector. It subscribes
            // before the flow starts, so a result that comes at once is not missed.
            launch(start = CoroutineStart.UNDISPATCHED) {
                purchaseController.onBillingFlowResult.collect { handleBillingFlowResult(it) }
            }

            purchaseController.launchSubscriptionFlow(
                activity,
                offerInfo.token,
            )
        }
    }

    /**
     * Any emitted result, null included, ends the running flag.
     */
    private fun handleBillingFlowResult(it: PurchaseController.BillingFlowResult?) {
        stateFlow.update { state ->
            state.copy(
                billingFlowResult = it,
                isBillingFlowRunning = false
            )
        }
    }

    /**
     * Returns the running job when one is active, so concurrent callers share one load;
     * synchronized makes the check and the assignment atomic. Loading and error flags are reset
     * only when a new job starts.
     */
    fun getDigitalPassOffers() = synchronized(this) {
        offersJob?.takeIf { it.isActive }?.let { return@synchronized it }
        stateFlow.update { it.copy(isPaywallLoading = true, isPaywallError = false) }
        val newJob = viewModelScope.launch(coroutineDispatcher) {
            paywallRepository.getPaywallProducts("android")
                .collect { handleResource(it) }
        }
        offersJob = newJob
        newJob
    }

    /**
     * On success this suspends while the available-offers flow is collected, so each in-app
     * emission rebuilds the offers and a later repository emission waits until that flow
     * completes. The offers job, and any join on it, finishes only after both flows end.
     */
    private suspend fun handleResource(
        it: Resource<List<PaywallProduct>, GatewayError>,
    ) = when (it) {
        is Resource.Success -> purchaseController.getAvailableOffers(
            SkuId.SKU_WIWO_DIGITALPASS
        ).collect { inAppOffers -> handleOffers(inAppOffers, it.value) }

        is Resource.Error -> markError()
    }

    private fun handleOffers(inAppOffers: List<InAppOffer>, products: List<PaywallProduct>) {
        // An empty store list falls back to every OfferType offer only while the paywall is
        // visible; otherwise nothing matches and markError follows.
        val offers = inAppOffers.ifEmpty { if (isVisible()) OfferType.entries.map { it.offer } else emptyList() }
        // Only content of the digital-pass product whose actionOffer matches a known offer is
        // kept. An empty result falls through to markError, and at most MAX_OFFERS are
        // published.
        products
            .firstOrNull { it.productId == SkuId.SKU_WIWO_DIGITALPASS.id }
            ?.content
            ?.mapNotNull { content ->
                val offer =
                    offers.firstOrNull { offer -> content.actionOffer == offer.offerId }
                // Each kept offer combines the content with the store token and a price string
                // formatted from productInfo and the offer's pricing phases. Three matching
                // contents become three offers, are sorted by priority, and the first two are
                // published.
                offer?.let {
                    PaywallOffer.from(
                        content,
                        offer.offerToken,
                        priceHelper.formattedProductInfo(
                            content.productInfo, offer.pricingPhases
                        )
                    )
                }
            }
            ?.takeIf { it.isNotEmpty() }
            ?.sortByPriority()
            ?.take(MAX_OFFERS)
            ?.let { offers ->
                stateFlow.update { paywallState ->
                    paywallState.copy(isPaywallLoading = false, isPaywallError = false, offers = offers)
                }
            } ?: markError()
    }

    /**
     * Ends loading and sets the error flag; used both when no offers could be built and on a
     * repository error.
     */
    private fun markError() = stateFlow.update { paywallState ->
        paywallState.copy(isPaywallLoading = false, isPaywallError = true)
    }

    fun isVisible() = visible

    /**
     * The result comes only from the stored composer toggle.
     */
    fun isComposerFeatureEnabled(context: Context): Boolean {
        return preferencesDataSource.getComposerFeatureToggle()
    }

    fun handlePaywallAction(activity: Activity, paywallAction: PaywallAction) {
        when (paywallAction) {
            is PaywallAction.Subscribe -> {
                // The A/B test is tracked with the offer id and an empty string before the login
                // check, so it is recorded even when registration is shown instead.
                if (paywallAction.abTest != null) {
                    trackingHelper.trackAbTest(activity, paywallAction.offerInfo.id, "")
                }
                val isLoggedIn = authorizationViewModel.isUserLoggedIn(activity)
                if (isLoggedIn) {
                    launchSubscription(activity, paywallAction.offerInfo)
                } else {
                    stateFlow.update { paywallState ->
                        paywallState.copy(
                            shouldShowRegistration = true,
                            lastPurchaseFlowStartedWith = paywallAction.offerInfo
                        )
                    }
                }
            }

            is PaywallAction.Link -> {
                // A link action tracks the URL and then starts login; the URL itself is not opened
                // here.
                trackingHelper.trackLinkClick(activity, paywallAction.url)
                authorizationViewModel.login(activity)
            }
        }
    }

    fun resetState() {
        // The WebView is destroyed before its reference is dropped, so a later preload starts from
        // a null web state.
        val webState = state.value.webState as? PaywallState.WebViewState.SuccessState
        webState?.webView?.destroy()
        stateFlow.update { paywallState -> paywallState.copy(webState = null) }
    }

    fun clearError() {
        // Only the registration flag is cleared; isPaywallError is left as it is.
        stateFlow.update { paywallState ->
            paywallState.copy(
                shouldShowRegistration = false
            )
        }
    }

    fun resetDialog() {
        stateFlow.update { paywallState ->
            paywallState.copy(
                billingFlowResult = null
            )
        }
    }

    /**
     * While a preload is loading, further calls return at once; a finished WebView from an earlier
     * preload is destroyed and replaced.
     */
    fun preloadWebView(context: Context, article: ArticleType) {
        if (state.value.webState is PaywallState.WebViewState.LoadingState) return
        (state.value.webState as? PaywallState.WebViewState.SuccessState)?.webView?.destroy()
        AppLogger.logger.d("Preloading webview for compose paywall")
        stateFlow.update {
            it.copy(
                webState = PaywallState.WebViewState.LoadingState
            )
        }
        // No dispatcher is passed, so this runs on the main thread, where a WebView has to be
        // created.
        viewModelScope.launch {
            // Waiting for the offers job means the trial and special-offer flags sent to the
            // composer see the loaded offers.
            getDigitalPassOffers().join()
            try {
                // A failure fetching the JWT falls into the generic catch and becomes ErrorState.
                val jwt = composerRepository.getJwt()
                // 3 * 1000L is 3000 ms for the page to finish loading.
                val webView = withTimeout(3 * 1000L) {
                    createWebView(context, article, jwt)
                }
                stateFlow.update {
                    it.copy(
                        webState = PaywallState.WebViewState.SuccessState(
                            webView = webView
                        )
                    )
                }
            } catch (e: TimeoutCancellationException) {
                AppLogger.logger.d(e)
                stateFlow.update {
                    it.copy(
                        webState = PaywallState.WebViewState.TimeoutState
                    )
                }
            } catch (e: Exception) {
                stateFlow.update {
                    it.copy(
                        webState = PaywallState.WebViewState.ErrorState(error = e.message ?: "Unknown error")
                    )
                }
            }
        }
    }

    /**
     * Changes which offers handleOffers uses on its next run; it does not rebuild offers already
     * in state.
     */
    fun setVisible(value: Boolean) {
        visible = value
    }

    fun setRunning(isRunning: Boolean) {
        stateFlow.update {
            it.copy(
                isRegistrationRunning = isRunning
            )
        }
    }

    fun setComposerEnabled(context: Context, isComposer: Boolean) {
        // Only records whether the composer paywall was opened; no state changes.
        trackingHelper.trackComposerOpen(context, isComposer)
    }

    fun setWebViewPaywall(isWebViewPaywall: Boolean) {
        stateFlow.update { paywallState -> paywallState.copy(isWebViewPaywall = isWebViewPaywall) }
    }

    companion object {
        /**
         * Upper limit on how many offers handleOffers publishes after sorting.
         */
        private const val MAX_OFFERS = 2
    }
}
