/*
 * Wires a Bigo rewarded ad into the shared controller. The companion builds a FeatureSet that
 * names Bigo's ad activities and holds a BigoMuteTracker player, and init hands the session's ad
 * object and extra data to initialize. initAdWrapper builds an InterstitialAdTracker for the ad.
 * When an activity is displayed, the controller also posts ON_AD_PLAYER_DATA_READY with that
 * activity. Ad data and its JSON form both come from the adapter's provider rather than from the
 * view, and extractAdObject always gives null.
 */
package p.haeg.adnetwork

import android.app.Activity

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject

class BigoRewardedAdapter3(adNetworkParams: MediationAdSession) :
    BaseAdController2(
        adNetworkParams,
        createAdConfig(adNetworkParams),
        false
    ) {

    init {
        initialize(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }


    /**
     * Leaves adTracker unset when the view, the extra data or an AdInfoExtractor provider is
     * missing.
     */
    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        val adView = adView ?: return
        val mediatorExtraData = mediatorExtraData ?: return


        val adInfoExtractor = adNetworkAdapter.adProvider as? AdInfoExtractor<*> ?: return
        // When featureSet or its params is null, the tracker gets a null activity list.
        val activityClassName = featureSet?.params?.displayActivityClassNameList
        this.adTracker = InterstitialAdTracker(
            adView,
            activityClassName,
            AdFormat.REWARDED,
            mediatorExtraData,
            adInfoExtractor,
            eventDispatcher
        )
    }

    override fun notifyActivityDisplayed(activity: Activity) {
        super.notifyActivityDisplayed(activity)
        // Posts after the base handling has run, and gives listeners the displayed activity.
        eventDispatcher.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun toJsonData(data: Any): JSONObject? {
        // Ignores data; it returns the provider's data only when that data is a JSONObject, and
        // null otherwise.
        return adNetworkAdapter.adProvider?.getData() as? JSONObject
    }


    override fun extractAdObject(view: Any?): Any? {
        return null
    }

    override fun Any?.extractAdData(contentType: String?): Any? {
        return adNetworkAdapter.adProvider?.getData()
    }

    /**
     * Attaching the view counts as the ad being displayed.
     */
    override fun onAdViewAttached(view: Any?) {
        notifyAdDisplayed(view)
    }

    companion object {
        /**
         * These Bigo activity class names are passed as activityClassNames in createAdConfig.
         */
        private fun getActivityClassNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        private fun createAdConfig(adNetworkParams: MediationAdSession): FeatureSet {

            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BIGO_ADS,
                    activityClassNames = getActivityClassNames(),
                    adFormat = AdFormat.REWARDED,
                    metadata = AdConfigUtils.resolveMediationSdk(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = createPlayerParams(adNetworkParams)
                ),
            )
        }

        /**
         * BIGO_REWARDED_MEDIA is passed both as the reflection id and, by its name, as a string
         * argument; extraction and callbacks use DeviceInfo's dispatchers.
         */
        fun createPlayerParams(adNetworkParams: MediationAdSession): BigoMuteTracker {
            return BigoMuteTracker(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.REWARDED,
                    AdDataType.JSON,
                    adNetworkParams.scope,
                    ReflectionId.BIGO_REWARDED_MEDIA,
                    DeviceInfo.extractorDispatcher,
                    DeviceInfo.callbackDispatcher,
                    ReflectionId.BIGO_REWARDED_MEDIA.name,
                    owner = PlayerConfigOwner.AD
                )
            )
        }
    }

}
