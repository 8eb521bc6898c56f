package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

/**
 * Chooses the adapter for an ad by the data type that its extractor reports:
 * JSON data gets the JSON adapter, everything else the markup adapter.
 */
class JsonAdNetworkFactory : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val inMobiAdapter = InMobiAdapter(adNetworkParams)
        // The ad view must be tracked before asking for the extractor, which is then stored on the
        // session for the chosen adapter.
        inMobiAdapter.trackAdView(WeakReference(adNetworkParams.adObject))
        val adInfoExtractor = inMobiAdapter.getAdInfoExtractor()
        adNetworkParams.setAdViewObject(adInfoExtractor)
        // A null extractor or any non-JSON type falls to the markup adapter.
        return when (adInfoExtractor?.getAdDataType()) {
            AdDataType.JSON -> JsonAdAdapter(adNetworkParams)
            else -> MarkupAdAdapter(adNetworkParams)
        }
    }
}
