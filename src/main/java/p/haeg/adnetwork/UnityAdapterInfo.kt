/*
 * Identifies the Unity Ads SDK, takes the adapter name from VERSION_NAME in its BuildConfig, and
 * reports support only when that class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.unity3d.ads.BuildConfig

class UnityAdapterInfo : AdapterVersionInfo2() {

    private val sdk = AdSdk.UNITY

    override val adSdk: AdSdk get() = sdk
    override fun getAdapterName(): String {
        return AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )
    }
    override fun isSupported(): Boolean = AdUtils.classExists("com.unity3d.ads.BuildConfig")
}
