/*
 * Controls a Facebook ad presented as a banner whose video player is handled by a
 * MediaViewVideoAdapter. The constructor builds a FeatureSet holding that adapter as the player
 * muter, then loads the ad from the session's object and data. Ad data and the adapter's content
 * come from the player ad data in dataProvider. When loading finishes, the view is published on
 * the event bus as player data ready.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import unnamed.defaultMuteDelay
import unnamed.defaultMuteDelayCheck
import unnamed.mediationSdkOf

internal class FacebookPlayerAd(adNetworkParams: MediationAdSession) :
    BaseAdController2(adNetworkParams, createBannerAd(adNetworkParams), true) {

    init {
        // Runs after the superclass constructor, so the load sees the base state already built
        // from the FeatureSet.
        handleAdLoad(adNetworkParams.adObject(), adNetworkParams.adData(), null)
    }

    /**
     * Returns null for any view.
     */
    override fun extractAdObject(adNetworkView: Any?) = null

    override fun extractAdData(
        adView: Any?,
        adContent: String?
    ): Any? {
        // Both arguments are ignored; the result is null when there is no player ad data.
        return dataProvider().playerAdData()?.getData()
    }

    override fun toJsonData(data: Any): JSONObject? {
        // Attaches the provider's event handler to the wrapper before the data is read; skipped if
        // either is null.
        adProvider?.eventHandler()?.let {
            adWrapper?.setEventHandler(it)
        }
        // Gives null when the loaded data is not a JSONObject.
        return adProvider?.loadedAdData()?.getData() as? JSONObject
    }

    override fun initAdWrapper(networkAdObject: Any?, adData: AdData2?) {
        // Without both values, adProvider is left as it was.
        if (networkAdObject == null || adData == null) return
        // The cast to AdContentData runs inside safe.
        safe {
            adProvider = FacebookAdAdapter(
                networkAdObject, adData, dataProvider().playerAdData() as AdContentData
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base handling runs first, then the view is published.
        super.onAdLoaded(adNetworkView)
        eventBus().publish(EventType.ON_AD_PLAYER_DATA_READY, adNetworkView)
    }

    companion object {
        private fun createBannerAd(adNetworkParams: MediationAdSession) =
            FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus(),
                    coroutineScope = adNetworkParams.coroutineScope(),
                    adSdk = AdSdk.FACEBOOK,
                    displayActivityClassNameList = emptyList(),
                    presentationAdFormat = AdFormat.BANNER,
                    mediationSdk = mediationSdkOf(adNetworkParams),
                    adUnitId = adNetworkParams.adData().adUnitId(),
                    playerMuter = createPlayerAd(adNetworkParams)
                )
            )

        /**
         * Builds a new adapter on each call.
         */
        fun createPlayerAd(adNetworkParams: MediationAdSession) =
            MediaViewVideoAdapter(
                PlayerParams(
                    liveSdkName = AdSdk.FACEBOOK,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.JSON,
                    coroutineScope = adNetworkParams.coroutineScope(),
                    reflectionId = ReflectionId.FACEBOOK_NATIVE_BANNER_PLAYER,
                    getMuteDelay = defaultMuteDelay(),
                    getMuteDelayCheck = defaultMuteDelayCheck(),
                    availablePlayerName = ReflectionId.FACEBOOK_NATIVE_BANNER_PLAYER.name,
                    configOwner = PlayerConfigOwner.AD
                )
            )
    }
}
