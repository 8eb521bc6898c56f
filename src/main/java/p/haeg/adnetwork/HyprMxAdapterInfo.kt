/*
 * Reports HyprMX's version from its BuildConfig VERSION_NAME field and checks for that same class
 * by name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

internal class HyprMxAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.HYPRMX

    /**
     * Class.forName throws when the class is missing, the case isSupported detects.
     */
    override fun getAdapterName(): String =
        AdNetworkRegistry.getVersionFromField(Class.forName("com.hyprmx.android.BuildConfig"), "VERSION_NAME")

    override fun isSupported(): Boolean = AdUtils.classExists("com.hyprmx.android.BuildConfig")
}
