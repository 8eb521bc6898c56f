/*
 * Reports the VERSION_NAME field of the network's BuildConfig; getAdapterName throws
 * ClassNotFoundException when that class is absent.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

internal class YsoAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.YSO

    override fun getAdapterName(): String =
        AdNetworkRegistry.getVersionFromField(Class.forName("com.ysocorp.ysonetwork.BuildConfig"), "VERSION_NAME")

    override fun isSupported(): Boolean = AdUtils.classExists("com.ysocorp.ysonetwork.BuildConfig")
}
