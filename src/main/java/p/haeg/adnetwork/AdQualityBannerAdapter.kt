/*
 * Supplies a shared base for banner adapters. It builds the feature set from the mediation session
 * and the given SDK, then hands the ad object to the provider while it is being constructed. When
 * an activity resumes or pauses, and when the ad closes, it tells the ad network's quality
 * protocol to clear its cached blocked-ad state. On load, it registers any web view reference it
 * was given with the viewability registry.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Base for banner adapters that report blocked ads back to the ad network's
 * [AdQualityAdNetworkProtocol].
 */
abstract class AdQualityBannerAdapter(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork: AdSdk, adNetworkParams: MediationAdSession,
    isNativeAndroidView: Boolean
) : AdAdapterBase(
    adNetworkParams,
    Factory.createProvider(adNetworkParams, customAdNetwork), isNativeAndroidView
) {

    /**
     * Runs after the superclass constructor, so the provider built by the factory already exists
     * when the ad object is attached.
     */
    init {
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
        notifyBlockedAdCleanCache()
    }

    override fun onActivityPaused(activity: Activity?) {
        super.onActivityPaused(activity)
        notifyBlockedAdCleanCache()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        (adQualityProperties?.webViewRef)?.also {
            ViewabilityRegistry.register(it)
        }

    }

    override fun onAdClosed() {
        notifyBlockedAdCleanCache()
    }

    /**
     * Does nothing unless both the mediator's view and the quality properties are present.
     */
    fun notifyBlockedAdCleanCache() {
        val adObject = adSession.mediatorExtraData.view
        val properties = adQualityProperties
        if (adObject == null || properties == null) {
            return
        }
        // A network with no registered protocol gives null, so no call is made. An entry of any
        // other type makes the cast throw.
        val protocol =
            SdkSettings.adNetworkProtocols[properties.adNetwork] as AdQualityAdNetworkProtocol?
        protocol?.onAdBlockedCleanCache(
            properties.mediationAdUnitId,
            AdFormat.BANNER,
            adObject,
            properties.adNetworkUnitId,
            properties.creativeId
        )
    }

    private companion object Factory {
        /**
         * Called as a superclass constructor argument, before this instance exists, so it may use
         * only its parameters.
         */
        fun createProvider(
            adNetworkParams: MediationAdSession,
            customAdNetwork: AdSdk
        ): FeatureSet {
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                adSdk = customAdNetwork,
                displayActivityClassNameList = emptyList(),
                adFormat = AdFormat.BANNER,
                adConfigUtilsWrapper = AdConfigUtils.createConfigWrapper(adNetworkParams),
                placementId = adNetworkParams.mediatorExtraData.placementId,
                adCallbackHandler = null
            )
            return FeatureSet(features)
        }
    }
}
