/*
 * Banner adapter for the VIBER_EXCHANGE SDK. On construction it sets up the ad from the session's
 * ad object and mediator data. It also gives the view tracker the view helper of the session's
 * display. Binding mediator data builds an AdQualityRenderer only when quality properties exist
 * and the session's display is an AdInfoExtractor.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdapter(
    adQualityAdNetworkProperties: AdQualityAdNetworkProperties,
    adNetworkParams: MediationAdSession,
) : BannerAdapterBase(
    adQualityAdNetworkProperties,
    AdSdk.VIBER_EXCHANGE,
    adNetworkParams,
    false
) {

    init {
        setupAd(
            adNetworkParams.getAdObject(),
            adNetworkParams.getMediatorExtraData(),
            null,
            null
        )
        // A session with no display passes a null helper.
        adViewTracker.setViewHelper(adNetworkParams.getAdDisplay()?.getViewHelper())
    }

    override fun bindMediatorData(adView: Any?, mediatorExtraData: AdData2?) {
        val adQuality = getAdQualityProperties()
        val adInfoExtractor = getAdNetworkParams().getAdDisplay() as? AdInfoExtractor<*>
        // If either value is missing, adQualityRenderer keeps whatever it held before.
        if (adQuality != null && adInfoExtractor != null) {
            adQualityRenderer = AdQualityRenderer(
                getAdNetworkParams().getMediatorExtraData().sdk!!,
                getAdNetworkParams().getMediatorExtraData().view,
                adQuality,
                adInfoExtractor,
            )
        }
    }
}
