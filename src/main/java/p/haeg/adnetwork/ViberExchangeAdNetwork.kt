/*
 * Describes the Viber Exchange adapter. It reports the adapter's version and checks whether the
 * adapter is present.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk

class ViberExchangeAdNetwork : AdapterVersionInfo2() {

    override val adSdk: AdSdk = AdSdk.VIBER_EXCHANGE

    override fun getAdapterName(): String {
        // The version comes from the registered protocol, or an empty string when none is
        // registered.
        return (SdkSettings.adNetworkProtocolMap[adSdk]
                as AdQualityAdNetworkProtocol?)?.adNetworkVersion ?: ""
    }

    override fun isSupported(): Boolean {
        // Support depends only on whether the adapter class can be found.
        return AdUtils.classExists("com.mibefen.adapter.vx.MibeFenVXAdapter")
    }
}
