/*
 * Reports the OpenWrap SDK's availability under the OPEN_WRAP_DFP key. getAdapterName returns the
 * SDK's version string, not a name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.pubmatic.sdk.common.OpenWrapSDK

class OpenWrapNetwork : AdapterVersionInfo2() {

    override val adSdk: AdSdk get() {
        return AdSdk.OPEN_WRAP_DFP
    }

    override fun getAdapterName(): String {
        return OpenWrapSDK.getVersion()
    }

    override fun isSupported(): Boolean {
        return AdUtils.classExists("com.pubmatic.sdk.common.OpenWrapSDK")
    }
}
