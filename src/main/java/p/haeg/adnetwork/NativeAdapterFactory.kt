/*
 * Picks a data holder for a Facebook native session, swaps it in as the session's ad object, and
 * returns the network adapter that matches its data type.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import unnamed.AdConfigUtils

internal class NativeAdapterFactory : AdNetworkFactory3 {
    override fun create(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        // Rendered ads get a JSON extractor keyed to the Facebook native reflection id; all others
        // get FacebookBannerAdapter.
        val adapter: AdDataHolder = if(adNetworkParams.isRendered()) {
            JsonNativeExtractor(adNetworkParams.getMediatorExtraData().getAdSdk(), AdFormat.BANNER, ReflectionId.FACEBOOK_NATIVE_JSON)
        } else {
            FacebookBannerAdapter(AdConfigUtils.resolveParams(adNetworkParams))
        }
        // The adapter is attached to the original ad before the session's ad object becomes the
        // adapter itself.
        adapter.attachAd(WeakReference(adNetworkParams.getAdObject()))

        adNetworkParams.setAdObject(adapter)

        // Both adapters receive the session after the swap, so they see the holder rather than the
        // original ad.
        return when (adapter.getAdDataType()) {
            AdDataType.JSON -> FacebookPlayerAd(adNetworkParams)
            else -> FacebookBannerAdapter2(adNetworkParams)
        }
    }
}
