/*
 * Banner provider for the OPEN_WRAP_DFP SDK on top of BaseAdNetworkProvider. Its companion builds
 * the FeatureSet handed to the superclass constructor, which includes a full-screen activity class
 * name and a PubmaticVideoAdapter request. The init block then sets up the network, passes the
 * display's view helper to displayTracker and creates a PlayerDataTracker on the event bus. Later,
 * renderAdView creates an OpenWrapAdHolder, onAdLoaded also posts a player-data-ready event, and
 * destroy releases the tracker.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AdConfigUtils
import unnamed.CollectionUtils
import unnamed.PlayerConfigDefaults

internal class OpenWrapBannerProvider(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkProvider(
        adNetworkParams,
        createAdData(adNetworkParams),
        true
    ) {

    /**
     * Assigned in init and released in destroy; it is null only after destroy.
     */
    private var bannerRenderer: PlayerDataTracker?

    init {
        // Runs after the superclass constructor has received the createAdData feature set; no
        // adapter name is passed.
        setupAdNetwork(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
        displayTracker.onUserConsumed(adNetworkParams.adDisplay?.viewHelper)

        // Same SDK, format, data type, scope and reflection ID as createRequest's params, but
        // without the player config defaults and owner.
        val param = PlayerParams(
            AdSdk.OPEN_WRAP_DFP,
            AdFormat.BANNER,
            AdDataType.VAST,
            adNetworkParams.scope,
            ReflectionId.UNCACHEABLE
        )
        bannerRenderer = PlayerDataTracker(eventBus, param)
    }

    companion object {
        /**
         * Runs before the instance exists, because its result is a superclass constructor
         * argument, so it may use only adNetworkParams.
         */
        fun createAdData(adNetworkParams: AdNetworkParams) = FeatureSet(
            FeaturesParams(
                adNetworkParams.eventDispatcher,
                adNetworkParams.scope,
                AdSdk.OPEN_WRAP_DFP,
                CollectionUtils.singletonList("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                AdFormat.BANNER,
                AdConfigUtils.getAdSdk(
                    adNetworkParams
                ), adNetworkParams.mediatorExtraData.placementId,
                createRequest(adNetworkParams)
            )
        )

        /**
         * Each call builds a new adapter for VAST banners with the default primary and secondary
         * player configs and AD as owner.
         */
        fun createRequest(adNetworkParams: AdNetworkParams): PubmaticVideoAdapter {
            val param = PlayerParams(
                AdSdk.OPEN_WRAP_DFP,
                AdFormat.BANNER,
                AdDataType.VAST,
                adNetworkParams.scope,
                ReflectionId.UNCACHEABLE,
                PlayerConfigDefaults.primary(),
                PlayerConfigDefaults.secondary(),
                null,
                PlayerConfigOwner.AD
            )
            return PubmaticVideoAdapter(param)
        }
    }

    /**
     * Acts only when the view, the extra data and a MetaDataExtractor display are all present;
     * otherwise any existing adHolder is kept. The activity list comes from the feature set's
     * params, or is empty when absent.
     */
    override fun renderAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            val listener = networkParams.adDisplay?.takeIf { it is MetaDataExtractor<*> }?.let { it as MetaDataExtractor<*> }
            if (listener != null) {
                adHolder = OpenWrapAdHolder(
                    adView,
                    featureSet?.params?.displayActivityClassNameList.orEmpty(),
                    AdFormat.BANNER,
                    mediatorExtraData,
                    listener,
                    eventBus
                )
            }
        }
    }

    /**
     * Returns DO_NOT_WAIT whatever the provider's state.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Superclass handling runs first, then the loaded view is posted as player data on the params'
     * dispatcher.
     */
    override fun onAdLoaded(adNetworkView: Any) {
        super.onAdLoaded(adNetworkView)
        networkParams.eventDispatcher.post(AdEvent.ON_AD_PLAYER_DATA_READY, adNetworkView)
    }

    /**
     * After release the tracker is nulled, so a second destroy skips the release through the safe
     * call.
     */
    override fun destroy() {
        super.destroy()
        bannerRenderer?.release()
        bannerRenderer = null
    }
}
