/*
 * Reports Vungle as the ad SDK, reads its version from the VERSION_NAME field of the Vungle
 * BuildConfig, and counts as supported only when the VungleAds class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

class VungleAdapterInfo : AdapterVersionInfo2() {

    val vungleSdk = AdSdk.VUNGLE

    override val adSdk: AdSdk get() {
        return vungleSdk
    }

    override fun getAdapterName(): String {
        return AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )
    }

    override fun isSupported(): Boolean {
        return AdUtils.classExists("com.vungle.ads.VungleAds")
    }
}
