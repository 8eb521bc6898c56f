/*
 * Reports Pangle SDK version info: the name comes from the VERSION_NAME field of Pangle's
 * BuildConfig, and support depends on whether that class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

internal class PangleNetworkAdapter : AdapterVersionInfo2() {

    override val adSdk: AdSdk = AdSdk.PANGLE

    override fun getAdapterName(): String {
            return AdNetworkRegistry.getVersionFromField(
                BuildConfig::class.java, "VERSION_NAME"
            )
        }

    override fun isSupported(): Boolean = AdUtils.classExists(
            "com.bytedance.sdk.openadsdk.BuildConfig"
        )
}
