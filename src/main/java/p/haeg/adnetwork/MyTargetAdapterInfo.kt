/*
 * Identifies the myTarget SDK, names the adapter after the VERSION field of MyTargetVersion, and
 * reports support only when that class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

class MyTargetAdapterInfo : AdapterVersionInfo2() {
    private val sdk = AdSdk.MYTARGET

    override val adSdk: AdSdk get() = sdk
    override fun getAdapterName(): String {
        return AdNetworkRegistry.getVersionFromField(
            MyTargetVersion::class.java,
            "VERSION"
        )
    }

    override fun isSupported(): Boolean = AdUtils.classExists("com.my.target.common.MyTargetVersion")
}
