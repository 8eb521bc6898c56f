/*
 * Tracks Bigo banner ads shown through mediation. Construction builds the feature set from the
 * session, loads the Bigo banner config from the registry, then shows the ad. Showing the ad
 * creates an InterstitialAdTracker from that config. After the ad loads, the banner's WebView is
 * found by reflection and stored in the view holder.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.HashUtil

class BigoBannerAdapter2(
    adNetworkParams: MediationAdSession,
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    featureSet = createFeatureSet(adNetworkParams),
    useCrid = false
) {

    private var bigoBanner: BannerMediatorConfig? = null

    init {
        // The config must be loaded before showAd, because showBannerAd skips creating the tracker
        // while bigoBanner is null.
        initBannerFactory()
        showAd(
            adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null
        )
    }

    override fun showBannerAd(
        adView: Any?, mediatorExtraData: AdData2?
    ) {
        // No tracker is created unless the view, the mediator data and the config are all present.
        if (adView != null && mediatorExtraData != null) {
            bigoBanner?.let {
                val adFormat = AdFormat.BANNER
                adWrapper = InterstitialAdTracker(
                    adObject = adView,
                    adNetworkView = null,
                    adFormat = adFormat,
                    mediatorData = mediatorExtraData,
                    creativeSourceAdapter = BigoAdData(
                        adFormat = adFormat,
                        adConfig = it,
                        override = RefIdParams(ReflectionKey.BIGO_BANNER_DATA)
                    ),
                    eventBus = eventBus()
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        initBannerFactory()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The callback receives the WebView found with the configured lookup details and passes it
        // to the view holder.
        ReflectionHelper.findObjectWithCallback(
            ReflectionKey.BIGO_BANNER_WV, WebView::class.java, adNetworkView, bigoBanner?.genericDetails()?.md
        ) { bindWebView(it) }
    }

    private fun bindWebView(it: WebView?) {
        viewHolder.setWebView(it)
    }

    private fun initBannerFactory() {
        // The registry entry must be a BannerMediatorConfig; any other type, or null, makes this
        // cast throw.
        bigoBanner = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerMediatorConfig
    }

    companion object {
        /**
         * This function sits in the companion because it runs while the superclass constructor
         * arguments are built, before the instance exists; it passes the session's event bus,
         * scope, placement id and a hash of the session.
         */
        private fun createFeatureSet(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BIGO_ADS,
                    emptyList(),
                    AdFormat.BANNER,
                    HashUtil.hashOf(adNetworkParams),
                    adNetworkParams.mediatorExtraData.placementId,
                    ErrorTrackerListeners()
                )
            )
        }
    }
}
