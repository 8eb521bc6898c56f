/*
 * Reports Moloco support: the version string comes from the SDK's BuildConfig SDK_VERSION_NAME
 * field, and support requires that BuildConfig class at runtime.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.moloco.sdk.BuildConfig

internal class MolocoAdapter : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.MOLOCO

    override fun getAdapterName(): String {
        return AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "SDK_VERSION_NAME"
        )
    }

    override fun isSupported(): Boolean {
        return AdUtils.classExists("com.moloco.sdk.BuildConfig")
    }
}
