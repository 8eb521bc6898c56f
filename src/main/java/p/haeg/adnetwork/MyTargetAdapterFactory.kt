/*
 * Wraps the session's MyTarget interstitial in a MyTargetAdHolder and makes that holder the
 * session's ad object. It then returns the loaded adapter when the holder is ready, or the
 * fallback adapter otherwise.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MyTargetAdapterFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val adHolder = MyTargetAdHolder(
            AdFormat.INTERSTITIAL,
            AdSdkRegistry.getInstance()
                .getAdapterFor(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? WebViewInterstitialConfig
        )

        // Must run before adObject is replaced, or the holder would point at itself.
        adHolder.setAdView(WeakReference(adNetworkParams.adObject))
        adNetworkParams.adObject = adHolder

        return if (adHolder.isReady()) {
            MyTargetLoadedAdapter(adNetworkParams)
        } else {
            MyTargetFallbackAdapter(adNetworkParams)
        }
    }
}
