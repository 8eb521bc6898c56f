/*
 * Reports Facebook adapter details: the name is read from the VERSION_NAME field of
 * com.facebook.ads.BuildConfig, and support depends on that class existing at runtime.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.BuildConfig

internal class FacebookAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.FACEBOOK

    override fun getAdapterName() = AdNetworkRegistry.getVersionFromField(
            BuildConfig::class.java,
            "VERSION_NAME"
        )

    override fun isSupported() = AdUtils.classExists(
        "com.facebook.ads.BuildConfig"
    )
}
