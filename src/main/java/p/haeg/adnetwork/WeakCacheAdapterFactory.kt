/*
 * Creates an InMobi adapter that tracks the session's original ad, swaps its data holder in as the
 * session's ad object, and returns the InMobi network adapter.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

internal class WeakCacheAdapterFactory : AdNetworkFactory3 {

    override fun create(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val adapter = InMobiAdapter(adNetworkParams)

        adapter.trackAdView(WeakReference(adNetworkParams.getAdObject()))

        val adData = adapter.getAdDataHolder()
        adNetworkParams.setAdObject(adData)
        adData?.getAdDataType()

        return InMobiNetworkAdapter(adNetworkParams)
    }
}
