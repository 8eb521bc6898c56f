/*
 * Adapts OpenWrap rewarded ads, served through GAM, to AdAdapterBase. Construction loads the
 * session's ad object and gives the ad display's view helper to webAdapter. loadAd wraps the ad in
 * an OpenWrapAdHolder that uses the feature set's activity names and event bus. On display, the
 * adapter posts ON_AD_PLAYER_DATA_READY. The feature set also carries a PubmaticVideoAdapter
 * configured for VAST rewarded playback.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class OpenWrapRewardedAdapter2(adNetworkParams: MediationAdSession) : AdAdapterBase(
    adNetworkParams = adNetworkParams,
    featureSet = OpenWrapRewardedAdapter2.create(adNetworkParams),
    isBannerRefreshAd = false
) {

    init {
        // Loads the ad before webAdapter receives the view helper. The helper is null when the
        // session has no ad display.
        loadAdWithData(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null)
        webAdapter.setAdData(adNetworkParams.getAdDisplay()?.getViewHelper())
    }

    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // A null ad or null extra data leaves the adapter unchanged.
        if (adView == null || mediatorExtraData == null) return
        (resolver.getAdDisplay() as? AdInfoExtractor<*>)?.let { adInfoExtractor ->
            adapter = OpenWrapAdHolder(
                ad = adView,
                activityClassNames = this.getFeatureSet()?.params?.displayActivityClassNameList,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = mediatorExtraData,
                adInfoExtractor = adInfoExtractor,
                eventBus = eventBus
            )
        }
    }

    override fun onActivityDisplayed(activityRef: Activity?) {
        super.onActivityDisplayed(activityRef)
        // Posted after the base handling, even when the activity is null.
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activityRef)
    }

    override fun onAdViewAttached(adViewRef: Any?) {
        // Delegates to attachAdView without calling the base implementation.
        attachAdView(adViewRef)
    }

    companion object Factory {
        fun create(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    displayActivityClassNameList = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    adFormat = AdFormat.REWARDED,
                    areFeaturesResolved = areFeaturesResolved(adNetworkParams),
                    placementId = adNetworkParams.getMediatorExtraData().getPlacementId(),
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The activity is captured once, when the feature set is created. md and clickConfig are
         * left null, and the content reference is UNCACHEABLE.
         */
        private fun createPlayerParams(adNetworkParams: MediationAdSession): PubmaticVideoAdapter {
            return PubmaticVideoAdapter(
                playerParams = PlayerParams(
                    adSdk = AdSdk.OPEN_WRAP_DFP,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    contentReference = ReflectionId.UNCACHEABLE,
                    activity = ActivityUtils.getCurrentActivity(),
                    activityClassNames = ActivityUtils.getDefaultClassNames(),
                    md = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    clickConfig = null
                )
            )
        }
    }
}
