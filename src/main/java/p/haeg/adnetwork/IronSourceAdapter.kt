package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils

/**
 * Adapter class for IronSource SDK.
 *
 * Provides the technology type and version information.
 */
internal class IronSourceAdapter : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.IRONSOURCE
    /**
     * Read on every access; only call it when isSupported is true, since it touches the library
     * class directly.
     */
    override fun getAdapterName(): String = IronSourceUtils.getSDKVersion()
    /**
     * Checks that the library class exists, so the adapter can be probed without the dependency.
     */
    override fun isSupported(): Boolean = AdUtils.classExists("com.ironsource.mediationsdk.utils.IronSourceUtils")
}
