/*
 * Builds the banner adapter for an IronSource mediation session. It fetches the registered
 * IronSource banner view, then picks a data extractor by load state: a JsonAdData reading rawAd
 * when the session is loaded, otherwise an IronSourceBannerAdapter reading adObject. It resolves
 * the extractor's id at once and stores the extractor on the session. It then returns an
 * IronSourceBannerAdapter2 built from that same session.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class IronSourceBannerFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        // The cast requires the registry to hold an IronSourceBannerView for this SDK and format;
        // any other value, null included, throws here.
        val nativeBanner = AdSdkRegistry.getInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.BANNER) as IronSourceBannerView

        val adDisplay: AdInfoExtractor<Any?> =
            if (adNetworkParams.isLoaded) {
                JsonAdData(AdFormat.BANNER).apply { resolveExtraId(WeakReference(adNetworkParams.rawAd)) }
            } else {
                IronSourceBannerAdapter(nativeBanner, adNetworkParams.mediatorExtraData.getAdSdk(), AdFormat.BANNER, adNetworkParams.mediatorExtraData.getAdRef())
                    .apply { resolveExtraId(WeakReference(adNetworkParams.adObject)) }
            }

        // The session keeps the extractor, so the adapter returned below reaches it through
        // adNetworkParams.
        adNetworkParams.setAdDisplay(adDisplay)

        adDisplay.getAdDataType()
        return IronSourceBannerAdapter2(adNetworkParams)
    }

}
