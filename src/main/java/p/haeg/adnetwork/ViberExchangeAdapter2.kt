/*
 * Binds a Viber Exchange banner to the ad-quality pipeline. Construction loads the session's ad
 * object and extras, then passes the display's view helper to webAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.engine.AdSdk
import java.util.Objects

@OptIn(InternalMibeFenApi::class)
class ViberExchangeAdapter2(
    adQualityProperties: AdQualityAdNetworkProperties,
    adNetworkParams: MediationAdSession,
) : AdQualityBannerAdapter<Any?, DefaultDispatcher1>(
    adQualityProperties,
    AdSdk.VIBER_EXCHANGE,
    adNetworkParams,
    false
) {

    init {
        loadAdWithData(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
        webAdapter.onUserConsumed(adNetworkParams.adDisplay?.viewHelper)
    }

    override fun bindAdView(adData: Any?, mediatorExtraData: AdData2?) {
        // Ignores its arguments and reads the session instead. The renderer is set only when
        // properties exist and the display is an AdInfoExtractor; otherwise adapter is left
        // unchanged.
        adQualityProperties?.let { properties ->
            (adNetworkParams.adDisplay as? AdInfoExtractor?)?.let { info ->
                adapter = AdQualityRenderer(
                    Objects.requireNonNull(adNetworkParams.mediatorExtraData.sdk),
                    adNetworkParams.mediatorExtraData.view,
                    properties,
                    info
                )
            }
        }
    }
}
