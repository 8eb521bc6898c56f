/*
 * Builds the Bigo interstitial adapter for a mediation session. It reads the Bigo interstitial
 * config and extracts ad data, as VAST data from the mediated ad or as MRAID data from the plain
 * ad. It stores that data on the session and picks the adapter class from the data type the ad
 * data reports.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class BigoAdapterFactory : AdapterFactory {
    override fun create(adNetworkParams: MediationSession): MediatorListener {
        // The interstitial config is used for every session, and the cast throws if another config
        // type is stored.
        val imp = NetworkFactory.getInstance().getConfig(
            AdSdk.BIGO_ADS,
            AdFormat.INTERSTITIAL
        ) as BigoConfig
        val adData =
            if (adNetworkParams.isMediated()) BigoVastAdData(
                AdFormat.INTERSTITIAL,
                imp
            ).apply {
                extractData(WeakReference(adNetworkParams.mediatedAd()))
            }
            else BigoMraidAdData(
                AdFormat.INTERSTITIAL,
                imp,
                ReflectionIdPair(
                    ReflectionId.BIGO_INTERSTITIAL_VAST_DATA,
                    ReflectionId.BIGO_INTERSTITIAL_MRAID_DATA
                )
            ).apply {
                extractData(
                    WeakReference(adNetworkParams.ad())
                )

            }
        adNetworkParams.setAdData(adData)
        // JSON data gets BigoInterstitialAdapter2, VAST gets BigoInterstitialAdapter, and any
        // other type gets the default adapter.
        return when (adData.getAdDataType()) {
            AdDataType.JSON -> BigoInterstitialAdapter2(adNetworkParams)
            AdDataType.VAST -> BigoInterstitialAdapter(
                adNetworkParams
            )
            else -> BigoInterstitialDefaultAdapter(
                adNetworkParams
            )
        }
    }
}
