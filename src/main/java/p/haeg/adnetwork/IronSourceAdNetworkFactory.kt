/*
 * Builds the rewarded adapter for an IronSource ad. A raw ad goes to a JSON extractor. Otherwise
 * an IronSource extractor reads the ad object, using the registry's handler and the session's
 * "placement_id" extra. The extractor is attached to the session, and its data type picks the JSON
 * or the markup adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class IronSourceAdNetworkFactory : AdNetworkFactory3 {
    override fun createAdNetwork(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val adHandler = AdSdkRegistry.getInstance().getAdHandler(
            AdSdk.IRONSOURCE,
            AdFormat.REWARDED
        ) as IronSourceAdHandler

        val adInfoExtractor = if (adNetworkParams.hasRawAd()) {
            JsonAdData(AdFormat.REWARDED) to adNetworkParams.rawAd
        } else {
            IronSourceAdInfoExtractor(
                adHandler,
                adNetworkParams.mediatorExtraData.sdk,
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.getExtra("placement_id")
            ) to adNetworkParams.adObject
        }
        adInfoExtractor.first.setAdView(WeakReference(adInfoExtractor.second))
        adNetworkParams.setAdViewObject(adInfoExtractor.first)
        return when (adInfoExtractor.first.getAdDataType()) {
            AdDataType.JSON -> IronSourceJsonAdAdapter(adNetworkParams)
            else -> IronSourceMarkupAdAdapter(adNetworkParams)
        }
    }
}
