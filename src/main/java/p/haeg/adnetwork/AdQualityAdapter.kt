/*
 * Looks up, once at construction, the winning banner bid held by the VIBER_EXCHANGE ad network
 * properties for the session's ad unit, and keeps it as the only state. createAdapter turns that
 * bid into an adapter through AdQualityAdapterFactory, reset drops it, and getWebView reads its
 * web view.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class AdQualityAdapter(override val adNetworkParams: MediationAdSession) :
    AdLoadResult() {

    private var winningBid: AdQualityAdNetworkProperties? = null

    init {
        // When the ad data has no creative id, Unit is passed to getWinningBid in its place.
        val creativeId = adNetworkParams.adData.creativeId ?: Unit
        winningBid = (AdNetworkRegistry.adNetworkProperties[AdSdk.VIBER_EXCHANGE] as AdQualityAdNetworkProtocol?)
            ?.getWinningBid(adNetworkParams.adData.adUnitId!!, AdFormat.BANNER, creativeId)
    }

    override fun createAdapter(): AdNetworkAdapter2? {
        winningBid?.let {
            // A bid whose content type is UNKNOWN yields no adapter, as does a missing bid.
            if (it.getContentType() == AdDataType.UNKNOWN)
                return null
            return AdQualityAdapterFactory(it).build(adNetworkParams)
        }
        return null
    }

    override fun reset() {
        super.reset()
        winningBid = null
    }

    override fun getEmptyResult(): Void? {
        return null
    }

    override fun getWebView(): WebView? {
        return winningBid?.getWebViewRef()
    }
}
