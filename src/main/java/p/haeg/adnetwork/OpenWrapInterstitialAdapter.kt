/*
 * Connects an OpenWrap interstitial to the shared adapter base. The companion builds a FeatureSet,
 * including a VAST player adapter, before the base constructor runs. The init block then passes
 * the raw ad object and mediator data to setupAdProvider and gives the controller the extractor's
 * view helper. When a view and mediator data arrive, createAdapterForView wraps them in an
 * OpenWrapAdHolder that shares the session's extractor and event bus. Attaching an activity posts
 * a player-data-ready event carrying that activity, and a ready view goes straight to
 * attachAdView.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AppDispatchers

class OpenWrapInterstitialAdapter(
    adNetworkParams: MediationAdSession,
) : AdAdapterBase(
    adNetworkParams,
    createConfig(adNetworkParams),
    false
) {

    init {
        setupAdProvider(
            rawAdObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            null
        )

        // The view helper is null when the session has no extractor, and it is passed on
        // unchanged.
        adController.setAdView(adNetworkParams.extractor?.viewHelper)
    }


    override fun createAdapterForView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            // No holder is built when the session's extractor is not an AdInfoExtractor, or when
            // the view or mediator data is null; adHolder keeps whatever value it had.
            val extractor = adNetworkParams.extractor as? AdInfoExtractor<*> ?: return

            adHolder = OpenWrapAdHolder(
                adView,
                featureSet?.featuresParams?.activityNames,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                extractor,
                eventBus
            )
        }
    }


    override fun onActivityAttached(activity: Activity) {
        super.onActivityAttached(activity)
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }


    override fun onAdViewReady(view: Any?) {
        attachAdView(view)
    }


    companion object {
        /**
         * This runs while the superclass constructor arguments are evaluated, so it reads only the
         * session. The single activity name here is what createAdapterForView later gives the
         * holder.
         */
        fun createConfig(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    activityNames = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    markupConfig = AdConfigUtils.markupConfigOf(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The player parameters fix the data type to VAST, use ReflectionId.UNCACHEABLE and set no
         * stats key.
         */
        fun createPlayerParams(adNetworkParams: MediationAdSession): PubmaticVideoAdapter {
            return PubmaticVideoAdapter(
                PlayerParams(
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    reflectionId = ReflectionId.UNCACHEABLE,
                    playerExtractorDispatcher = AppDispatchers.dispatcher(),
                    callbackDispatcher = AppDispatchers.backgroundDispatcher(),
                    sharedPrefKeyForStats = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                )
            )
        }
    }

}
