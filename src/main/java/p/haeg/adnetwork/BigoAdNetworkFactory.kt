/*
 * Builds the Bigo rewarded adapter for a session. A loaded session gets an AdMarkup fed the raw
 * ad; otherwise it gets a BigoAdData using the rewarded reflection ID and fed the ad object. After
 * that extractor is installed on the session, its adDataType picks the adapter: VAST and JSON have
 * their own classes, and any other type falls back to BigoRewardedAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BigoAdNetworkFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val valueTemp: AdInfoExtractor<Any>
        val adapterTemp: BigoAdapter =
            AdSdkRegistry.getInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoAdapter
        if (adNetworkParams.isLoaded) {
            valueTemp = AdMarkup(AdFormat.REWARDED, adapterTemp)
            valueTemp.setAdView(WeakReference(adNetworkParams.rawAd))
        } else {
            valueTemp = BigoAdData(
                AdFormat.REWARDED, adapterTemp, BigoRefIdParams(
                    ReflectionId.BIGO_REWARDED_DATA
                )
            )
            valueTemp.setAdView(WeakReference(adNetworkParams.adObject))
        }
        adNetworkParams.setAdInfoExtractor(valueTemp)
        return when (valueTemp.adDataType) {
            AdDataType.VAST -> BigoRewardedAdapter2(
                adNetworkParams
            )

            AdDataType.JSON -> BigoJsonRewardedAdapter(
                adNetworkParams
            )

            else -> return BigoRewardedAdapter(
                adNetworkParams
            )
        }
    }
}
