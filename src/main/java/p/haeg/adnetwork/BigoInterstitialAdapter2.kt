/*
 * Adapts Bigo Ads interstitials. The companion builds a FeatureSet with Bigo's two ad activity
 * class names, the interstitial format, the session's ad data and a BigoMuteTracker for the VAST
 * player, and passes it to the AdAdapterBase constructor. Construction then sets up the ad
 * provider from the session's ad object. When an ad is prepared, an InterstitialAdTracker is
 * created from the ad view and the display config. When an activity becomes ready, player-data
 * readiness is posted on the event bus.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.l51

class BigoInterstitialAdapter2(
    adNetworkParams: MediationAdSession
) : AdAdapterBase(
    adNetworkParams,
    BigoConfigFactory.buildConfig(adNetworkParams),
    false
) {

    companion object BigoConfigFactory {
        private fun getActivityClassNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        /**
         * Runs before the base constructor, since its result is a constructor argument, so it
         * reads only the session and no instance state.
         */
        private fun buildConfig(adNetworkParams: MediationAdSession): FeatureSet {

            return FeatureSet(
                featuresParams = FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    sdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = getActivityClassNames(),
                    format = AdFormat.INTERSTITIAL,
                    adData = adNetworkParams.getAdData(),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    bigoMuteTracker = buildPlayerConfig(adNetworkParams)
                )
            )
        }


        private fun buildPlayerConfig(adNetworkParams: MediationAdSession): BigoMuteTracker {
            // One enum constant supplies both the unique ID and the player type name, which keeps
            // the two consistent.
            val reflectionId = ReflectionId.BIGO_INTERSTITIAL_MEDIA
            return BigoMuteTracker(
                PlayerParams(
                    sdk = AdSdk.BIGO_ADS,
                    format = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    uniqueId = reflectionId,
                    volume = l51.a(),
                    mute = l51.c(),
                    playerTypeName = reflectionId.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }
    }


    init {
        setupAdProvider(
            adObject = adNetworkParams.adObject,
            data = adNetworkParams.mediatorExtraData,
            propertyNameForSearch = null
        )
    }

    override fun onAdPrepared(adView: Any?, mediatorExtraData: AdData2?) {
        if (adView == null || mediatorExtraData == null) {
            return
        }

        val adDisplay = getAdConfig().adDisplay
        // If the display config is not an AdInfoExtractor, the return inside the argument list
        // exits onAdPrepared before the tracker is built, and adTracker keeps its previous value.
        adTracker = InterstitialAdTracker(
            adObject = adView,
            displayActivityClassNameList = featureSet?.featuresParams?.displayActivityClassNameList,
            format = AdFormat.INTERSTITIAL,
            data = mediatorExtraData,
            impressionFetcher = adDisplay as? AdInfoExtractor ?: return,
            eventBus = eventBus,
        )
    }

    override fun onActivityReady(activity: Activity?) {
        // The base handling runs first; then event bus listeners receive the same activity as
        // player data.
        super.onActivityReady(activity)
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onViewReady(adView: Any?) {
        trackAdView(adView)
    }
}
