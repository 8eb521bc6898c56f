/*
 * Describes the Prebid SDK: it counts as supported when Prebid's BuildConfig class exists, and
 * getAdapterName returns that class's VERSION field through AdNetworkRegistry.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

internal class PrebidSdkInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.PREBID

    override fun getAdapterName(): String = AdNetworkRegistry.getVersionFromField(BuildConfig::class.java, "VERSION")

    override fun isSupported(): Boolean = AdUtils.classExists("org.prebid.mobile.core.BuildConfig")
}
