/*
 * Builds a rewarded adapter for a mediation session by parsing its ad and switching on the
 * detected data type. If the parser yields a tracker, the tracker is stored on the session and the
 * call returns null. Otherwise the parser becomes the session's ad object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class NetworkAdapterFactory : AdNetworkFactory2 {

    override fun createNetworkAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2? {

        val parser = if (adNetworkParams.isLoaded) MarkupAdParser(AdFormat.REWARDED)
        else ConfigAdSource(adNetworkParams.getMediatorExtraData().sdk)

        parser.extractString(
            WeakReference(
                if (adNetworkParams.isLoaded) adNetworkParams.getRawAd()
                else adNetworkParams.adObject
            )
        )
        parser.getTracker()?.let {
            adNetworkParams.setTracker(it)
            return null
        }
        adNetworkParams.setAdObject(parser)

        return when (parser.getAdDataType()) {
            AdDataType.JSON -> UnityRewardedAdNetwork(adNetworkParams)
            AdDataType.VAST -> UnityRewardedAdController(adNetworkParams)
            // MRAID and UNKNOWN both fall back to the MRAID adapter, so every other data type
            // still gets an adapter.
            AdDataType.MRAID, AdDataType.UNKNOWN -> MraidAdapter(adNetworkParams)
        }
    }
}
