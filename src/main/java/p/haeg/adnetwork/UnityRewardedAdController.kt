/*
 * Unity rewarded-ad adapter on AdAdapterBase that also receives Unity show callbacks. The
 * companion assembles Unity REWARDED feature parameters, including a UnityVideoAdapter configured
 * for VAST content. init then passes the session's ad object and extra data to setupAdProvider.
 * When the display activity appears, it posts ON_AD_PLAYER_DATA_READY and starts web-view
 * extraction on that activity, naming onAdDisplayed as the method to report to. Forced-close and
 * ad-shown callbacks both call onLifecycleEvent with the mediation ID before the base behavior.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.l51
import unnamed.st4

class UnityRewardedAdController(adNetworkParams: MediationAdSession) :
    AdAdapterBase(
        adNetworkParams,
        createAdParams(adNetworkParams),
        false
    ),
    UnityShowListener {

    companion object {

        fun createAdParams(adNetworkParams: MediationAdSession): FeatureSet {
            val featuresParams = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.UNITY,
                UnityAdInfo.get(),
                AdFormat.REWARDED,
                st4.l(adNetworkParams),
                adNetworkParams.mediatorExtraData.placementId,
                createPlayerParams(adNetworkParams)
            )
            return FeatureSet(featuresParams)
        }

        fun createPlayerParams(adNetworkParams: MediationAdSession): AdCallbackHandler {
            return UnityVideoAdapter(
                PlayerParams(
                    adNetworkParams = AdSdk.UNITY,
                    adFormat = AdFormat.REWARDED,
                    adContentType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    ReflectionId.UNCACHEABLE,
                    l51.a(),
                    l51.c(),
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }

    init {
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: AdData2?) {
        // A wrapper is built only when the view and the extra data are both present and the
        // session's adInfo is an AdInfoExtractor; otherwise adWrapper keeps its previous value.
        if (adView != null && mediatorExtraData != null) {
            val adInfo = sessionParams.adInfo
            adWrapper =
                if (adInfo is AdInfoExtractor<*>) {
                    AdViewWrapper(
                        adView,
                        featureSet?.params?.displayActivityClassNameList,
                        mediatorExtraData,
                        eventBus,
                        adInfo,
                        networkParams.isLoaded
                    )
                } else {
                    return
                }
        }
    }

    /**
     * Calls the base onForceCloseAd directly. Calling the override would recurse, because
     * onForceCloseAd delegates back to this method.
     */
    fun setLimitTimeout(limitTimeout: Long?) {
        onLifecycleEvent(networkParams.mediatorExtraData.mediationId)
        super.onForceCloseAd(limitTimeout)
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        eventBus.post(
            EventType.ON_AD_PLAYER_DATA_READY,
            activity
        )
        trackAdDisplayed(activity)
    }

    fun trackAdDisplayed(
        view: Any?
    ) {
        // A null view means there is nothing to track, so extraction is skipped.
        val internalView = view ?: return
        webViewExtractor.startExtraction(
            WebViewExtractorParams(
                coroutineScope = networkParams.scope,
                className = ReflectionId.UNCACHEABLE,
                view = internalView,
                0,
                placementId = adPlacementInfo,
                contentUrl = adResponseInfo?.response,
                activityClass = UnityRewardedAdController::class.java,
                method = ::onAdDisplayed.name
            )
        )
    }

    override fun onForceCloseAd(limitTimeout: Long?) = setLimitTimeout(limitTimeout)

    override fun onAdDisplayed(view: Any?) {
        onAdViewDisplayed(view)
    }

    override fun onAdShown() {
        onLifecycleEvent(networkParams.mediatorExtraData.mediationId)
        super.onAdShown()
    }

}
