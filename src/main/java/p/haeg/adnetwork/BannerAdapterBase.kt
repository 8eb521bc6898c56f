/*
 * Base for banner adapters that links ad-quality properties to the shared adapter pipeline. The
 * constructor builds a banner FeatureSet from the session and the given ad network and passes it
 * to BaseAdNetworkAdapter. The init block then sets up the ad provider from the session's ad
 * object and extra data. On activity start or stop, and on block, it asks the protocol registered
 * for the properties' ad network to clean its cache for the current ad result. After a load, it
 * hands any web view reference in the properties to the web view tracker.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

abstract class BannerAdapterBase(
    val adQualityProperties: AdQualityAdNetworkProperties?,
    customAdNetwork : AdSdk,
    adNetworkParams: MediationAdSession,
    isNativeAndroidView: Boolean
) :
    BaseAdNetworkAdapter(
    adNetworkParams,
    buildAdConfig(adNetworkParams,customAdNetwork),
        isNativeAndroidView
) {


    init {
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null,null)
    }

    /**
     * The cache is cleaned on every activity start, after the base handling.
     */
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        cleanCacheOnBlocked()
    }

    /**
     * The same cleanup runs on stop, again after the base handling.
     */
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        cleanCacheOnBlocked()
    }

    /**
     * Base load handling runs first, and a web view is tracked only when the properties carry a
     * reference.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        adQualityProperties?.webViewRef?.let {
            webViewTracker.addWebView(it)
        }
    }


    /**
     * Replaces the base handling, since there is no super call.
     */
    override fun onAdBlocked() {
        cleanCacheOnBlocked()
    }

    /**
     * Does nothing without a current ad result and properties, or when no protocol is registered
     * for that ad network. The format sent is always BANNER.
     */
    private fun cleanCacheOnBlocked() {
        adAdapterProvider.adResultHolder.adResult?.let { adRef ->
            adQualityProperties?.let { properties ->
                (SdkSettings.instance.protocols[properties.adNetwork] as AdQualityAdNetworkProtocol?)
                    ?.onAdBlockedCleanCache(
                        mediationAdUnitId = properties.mediationAdUnitId,
                        adFormat = AdFormat.BANNER,
                        adRef = adRef,
                        adNetworkUnitId = properties.adNetworkUnitId,
                        creativeId = properties.creativeId
                    )
            }
        }
    }

    companion object BannerAdParamsFactory {
        /**
         * Banners watch no activity classes and have no player params. The unit id is the
         * placement id from the mediator extra data.
         */
        private fun buildAdConfig(adNetworkParams: MediationAdSession,customAdNetwork: AdSdk): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    activityClassNameList = emptyList(),
                    adFormat = AdFormat.BANNER,
                    qmSdk = adNetworkParams.resolveMediationSdk(),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    adSdk = customAdNetwork,
                    adPlayerParams = null
                )
            )
        }
    }
}
