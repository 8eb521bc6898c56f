/*
 * Reports Nimbus support and version: the version is read from the VERSION_NAME field of Nimbus's
 * BuildConfig, and support means that class exists.
 */
package p.haeg.adnetwork

import com.adsbynimbus.core.BuildConfig
import com.mibefen.sdk.engine.AdSdk

internal class NimbusAdNetwork : AdapterVersionInfo2() {

    override val adSdk = AdSdk.NIMBUS

    override fun getAdapterName() =
        AdNetworkRegistry.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")

    override fun isSupported() = AdUtils.classExists("com.adsbynimbus.core.BuildConfig")
}
