/*
 * Wraps a Bigo interstitial session. The companion builds a FeatureSet that carries Bigo's ad
 * activity class names and a BigoMuteTracker player controller, and init then hands the session's
 * ad object to handleAdLoad. initAdWrapper creates an InterstitialAdTracker only when the session
 * holds an AdInfoExtractor. Ad data and JSON are read from that extractor rather than from the
 * view. When an ad activity is displayed, ON_AD_PLAYER_DATA_READY is posted with that activity.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Adapter for Bigo interstitial ads.
 */
internal class InterstitialAdapter(
    adNetworkParams: MediationAdSession
    ) : BaseAdController2(
        adNetworkParams,
        buildAdapter(adNetworkParams),
        false
    ) {

    init {
        handleAdLoad(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // Without both the view and the mediator data, no tracker is created and adProvider keeps
        // its previous value.
        if (adView == null || mediatorExtraData == null) return
        // The is check also rejects a null extractor, which falls to the else branch.
        when (val extractor = getAdSession().adInfoExtractor) {
            is AdInfoExtractor<*> -> {
                adProvider = InterstitialAdTracker(
                    adView,
                    features?.params?.getDisplayActivityClassNameList(),
                    AdFormat.INTERSTITIAL,
                    mediatorExtraData,
                    extractor,
                    getEventDispatcher()
                )
            }
            else -> return
        }
    }

    override fun notifyActivityDisplayed(activity: Activity) {
        // The base handling runs first, and the player data event follows it.
        super.notifyActivityDisplayed(activity)
        getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * The data argument is ignored. The result is the extractor's data only when it is a
     * JSONObject, so a string payload or a missing extractor gives null.
     */
    override fun toJsonData(data: Any): JSONObject? =
        when (val raw = getAdSession().adInfoExtractor?.getData()) {
            is JSONObject -> raw
            else -> null
        }

    /**
     * Returns null for every view, so no ad object is taken from the view.
     */
    override fun extractAdObject(view: Any?): Any? = null

    override fun extractAdData(view: Any?, adId: String?): Any? {
        val wrapper = getAdSession().adInfoExtractor
        return wrapper?.getData()
    }

    override fun onAdViewAttached(view: Any?) {
        notifyAdDisplayed(view)
    }

    companion object {
        private fun buildAdapter(adNetworkParams: MediationAdSession): FeatureSet {
            val adConfig = AdConfigUtils.getAdConfig(adNetworkParams)
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    thirdPartyAdSdk = AdSdk.BIGO_ADS,
                    activityDisplayedClassNameList = getActivityClasses(),
                    adFormat = AdFormat.INTERSTITIAL,
                    adConfig = adConfig,
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    playerController = createPlayerController(adNetworkParams)
                )
            )
        }

        /**
         * These fully qualified Bigo activity names become activityDisplayedClassNameList in the
         * features params.
         */
        private fun getActivityClasses(): List<String> =
            arrayOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            ).asList()

        private fun createPlayerController(adNetworkParams: MediationAdSession): BigoMuteTracker {
            // The same id also supplies its name as the string identifier passed in the params.
            val reflectionId = ReflectionId.BIGO_INTERSTITIAL_MEDIA
            val params = PlayerParams(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL,
                AdDataType.JSON,
                adNetworkParams.scope,
                reflectionId,
                DispatcherProvider.getPlayerExtractorDispatcher(),
                DispatcherProvider.getCallbackDispatcher(),
                reflectionId.name,
                PlayerConfigOwner.AD
            )
            return BigoMuteTracker(params)
        }
    }
}
