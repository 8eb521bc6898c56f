/*
 * Defines the state an ad provider exposes and a helper of functions that drive any provider
 * through those properties and setters. Loading goes through runAdLoadLoop: it builds
 * AdNetworkParams, lets AdNetworkRouter pick an adapter and return a listener holder, and retries
 * while redirect data reports a pending redirect. Load, show and click notifications are forwarded
 * to the listener holder or the result holder. Teardown in cleanUpAd stops the loader, releases
 * the feature set and result holder, and nulls the provider's references. registerCloseListener
 * ties that teardown to the close event.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import unnamed.bo0
import unnamed.CollectionUtils

internal interface AdProvider<T> : AdLifecycleListener {
    val adEventDispatcher: EventBus
    fun setAnalysisParameters(analysisParameters: AdAnalysisParameters?)
    fun setupAdProvider(
        ad: Any,
        mediatorExtraData: MediatorExtraData,
        adAdapterName: String? = null
    )


    fun setAdResultHolder(adResultHolder: AdResultHolder<T>?)
    fun setAdListenerHolder(adListenerHolder: AdListenerHolder?)
    fun setCommonParams(commonParams: CommonParams?)
    fun setAdData(adData: FeatureSet?)
    fun setAdContext(adContext: AdContext?)
    fun createAdNetworkParams(
        ad: Any,
        mediatorExtraData: MediatorExtraData,
        adNetworkAdapterName: String?
    ): AdNetworkParams

    val adContext: AdContext?
    val adLoader: AdErrorReporter?
    val adListenerHolder: AdListenerHolder?
    fun resetState()
    fun prepareRequest()
    val analysisParameters: AdAnalysisParameters?
    val commonParams: CommonParams?
    val adData: FeatureSet?
    val adResultHolder: AdResultHolder<T>?
    val adConfig: bo0

    /**
     * Keeps no state of its own; everything it reads or changes belongs to the provider passed in.
     */
    object AdProviderHelper {
        // Retries up to five times while the resolved listener holder reports a pending redirect
        fun <T> runAdLoadLoop(
            provider: AdProvider<T>,
            adObject: Any,
            params: MediatorExtraData,
            adapterName: String?
        ) {
            // Starts as the caller's adapter name. After each pending redirect it becomes the
            // redirect's adapterName, which can be null and then turns into an empty creativeId.
            var adAdapterNameCopy = adapterName
            // Null on the first pass; afterwards it holds the previous attempt's redirect data and
            // is attached to the next request's params.
            var adTracker: ScarBiddingRedirectData? = null
            repeat(5) {
                // Called before every attempt, the first included.
                provider.prepareRequest()
                val nParams: AdNetworkParams =
                    provider.createAdNetworkParams(adObject, params, adAdapterNameCopy)
                nParams.tracker = adTracker
                val result = AdNetworkRouter.resolveAndCreateAdapter(nParams)
                // Each attempt replaces the holder, so only the last attempt's holder stays on the
                // provider.
                provider.setAdListenerHolder(result)
                adTracker = RedirectDataResolver.resolve(provider.adListenerHolder)
                // The loop ends as soon as there is no tracker or consumePending is false. After
                // the fifth attempt it stops even if a redirect is still pending. Example: the
                // caller passes adapter A, a redirect names B, so the second attempt builds params
                // with creativeId B.
                if (adTracker?.consumePending() == true) {
                    // Before the retry, the shared MediatorExtraData gets SDK type NONE; the
                    // caller's object is changed, not a copy.
                    params.setSdkType(AdSdk.NONE)
                    adAdapterNameCopy = adTracker?.adapterName
                } else {
                    return
                }
            }
        }
        /**
         * Puts the adapter name into creativeId, and null becomes an empty string. Extras and
         * details are null when commonParams is unset.
         */
        fun <T> createAdNetworkParams(
            provider: AdProvider<T>,
            adObject: Any,
            mediatorExtraData: MediatorExtraData,
            adNetworkAdapterName: String?
        ) = AdNetworkParams(
            provider.adLoader, mediatorExtraData,
            adObject,
            provider.adEventDispatcher,
            provider.commonParams?.extras,
            provider.commonParams?.details

        ).apply { this.creativeId = adNetworkAdapterName ?: "" }


        fun <T> isListenerMissing(provider: AdProvider<T>): Boolean {
            return provider.adListenerHolder == null

        }

        /**
         * Events are cleared both at the start and at the end, so anything posted by the release
         * calls in between is dropped as well. prepareRequest runs after the result holder and
         * context are nulled.
         */
        fun <T> cleanUpAd(provider: AdProvider<T>) {
            AdProvider.AdProviderHelper.let {
                provider.let {
                    it.adLoader?.stopLoading()
                    it.adEventDispatcher.clearEvents()
                    it.adData?.let { adData ->
                        adData.releaseFeatures()
                    }
                    it.setAdData(null)
                    it.adResultHolder?.let { adResult ->
                        adResult.releaseResult()
                    }
                    it.setAdResultHolder(null)
                    it.setAdContext(null)
                    it.prepareRequest()
                    it.setAnalysisParameters(null)
                    it.setCommonParams(null)
                    it.adEventDispatcher.clearEvents()
                }
            }
        }

        /**
         * Checks run in a fixed order: empty unit ID, then SDK support, then version mismatch.
         * Null means none of them failed. Example: a null or empty adNetworkUnitId returns
         * MISSING_AD_NETWORK_UNIT_ID even when the SDK is unsupported.
         */
        fun <T> validateAnalysisParameters(
            provider: AdProvider<T>,
            analysisParameters: AdAnalysisParameters
        ): AdAnalysisResult? {
            return if (TextUtils.isEmpty(analysisParameters.adNetworkUnitId)) {
                AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
            } else if (AdSdkRegistry.getInstance()
                    .isSdkSupported(analysisParameters.adNetworkSdk)
            ) {
                if (AdNetworkRegistry.getStatus(analysisParameters.adNetworkSdk) == AdapterStatus.VERSION_MISMATCH) {
                    AdAnalysisResult.VERSION_MISMATCH
                } else null

            } else AdAnalysisResult.UNSUPPORTED_AD_NETWORK
        }

        /**
         * Posts ON_AD_CLOSED with true, then registers destroyAd as that event's synchronous
         * handler.
         */
        fun <T> registerCloseListener(provider: AdProvider<T>) {
            provider.let {
                it.adEventDispatcher.let {
                    it.post(AdEvent.ON_AD_CLOSED, true)

                    it.processSynchronously(AdEvent.ON_AD_CLOSED) {
                        destroyAd(provider)
                    }
                }
            }
        }
        /**
         * The parameters are always stored. The incident notifier wrapping the listener is added
         * only when a loader exists.
         */
        fun <T> analyzeAd(
            provider: AdProvider<T>,
            analysisParameters: AdAnalysisParameters,
            analyzeListener: AHAnalyzeListener?
        ) {
            provider.let {
                it.setAnalysisParameters(analysisParameters)
                it.adLoader?.let { adNetworkLoader ->
                    adNetworkLoader.addIncidentNotifier(AdIncidentNotifier(analyzeListener = analyzeListener))
                }
            }
        }

        /**
         * resetState runs first, then the app's load listener, then the ON_AD_LOADED event. A null
         * anywhere in the listener chain skips only the listener call; the event is still posted.
         */
        fun <T> notifyAdLoaded(provider: AdProvider<T>, adNetworkView: T) {
            provider.let {
                it.resetState()
                it.adListenerHolder?.let { adListenerHolder ->
                    adListenerHolder.adListeners?.loadListener?.onAdLoaded(adNetworkView)
                }
                it.adEventDispatcher.post(
                    AdEvent.ON_AD_LOADED,
                    adNetworkView
                )
            }
        }

        /**
         * Returns an UNKNOWN result when there is no holder or the holder has no latest result.
         */
        fun <T> getAdResult(provider: AdProvider<T>): AdResult {
            provider.adResultHolder?.latestResult()?.let {
                return it
            }
            return AdResult(AdStateResult.UNKNOWN)
        }

        fun <T> getAdView(provider: AdProvider<T>): Void? {
            return null
        }

        fun <T> getAdViewContainer(provider: AdProvider<T>): Void? {
            return null
        }

        /**
         * Builds a new result holder every time, taking the current listeners, context, dispatcher
         * and loader, so those should be set beforehand. The secondary argument is passed as null.
         * Returns null only if evaluate does.
         */
        fun <T> buildAdResult(
            provider: AdProvider<T>
        ): AdResult? {
            provider.setAdResultHolder(
                AdResultHolder(
                    provider.adListenerHolder?.adListeners,
                    provider.adListenerHolder?.secondaryListener,
                    provider.adContext,
                    provider.adEventDispatcher,
                    null,
                    provider.adLoader
                )
            )
            return provider.adResultHolder?.evaluate()
        }
        fun <T> destroyAd(provider: AdProvider<T>) {
            cleanUpAd(provider)
        }
        /**
         * Like notifyAdClicked, this does nothing when no result holder is set.
         */
        fun <T> notifyAdShown(provider: AdProvider<T>) {
            provider.adResultHolder?.onAdDisplayed()
        }

        fun <T> notifyAdClicked(provider: AdProvider<T>) {
            provider.adResultHolder?.onAdClicked()
        }

        fun <T> onAdRendered(provider: AdProvider<T>, renderedParentView: Any?) {
        }
        /**
         * Releases the listeners before dropping the reference.
         */
        fun <T> releaseListener(provider: AdProvider<T>) {
            provider.let {
                it.adListenerHolder?.releaseListeners()
                it.setAdListenerHolder(null)

            }
        }

        /**
         * An existing feature set is kept. A new one is fixed to NATIVE format with no activity
         * names, and both SDK values fall back to NONE when analysis parameters or common params
         * are unset.
         */
        fun <T> createAdDataIfMissing(provider: AdProvider<T>) {
            if (provider.adData == null) {
                val adEventDispatcher = provider.adEventDispatcher
                val adDataFlow = provider.adConfig
                val adProviderUnitId =
                    provider.analysisParameters?.adNetworkSdk ?: AdSdk.NONE
                val featuresParams = FeaturesParams(adEventDispatcher, adDataFlow,
                    adProviderUnitId,
                    CollectionUtils.emptyList(),
                    AdFormat.NATIVE,
                    provider.commonParams?.adSdk ?: AdSdk.NONE, null)
                provider.setAdData(FeatureSet(featuresParams))
            }
        }

        fun <T> doNothing(provider: AdProvider<T>) {
        }
    }
}
