/*
 * Reports whether the AppLovin SDK is present by checking its class name. It reports the SDK's
 * VERSION constant as the adapter name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk

internal class AppLovinAdNetwork : AdapterVersionInfo2() {

    override fun isSupported(): Boolean {
        return AdUtils.classExists("com.applovin.sdk.AppLovinSdk")
    }

    private val sdkType = AdSdk.APPLOVIN

    override val adSdk: AdSdk get() {
        return sdkType
    }

    /**
     * Returns the SDK version string, not a descriptive name.
     */
    override fun getAdapterName(): String {
        return sdkVersion()
    }

    companion object {
        fun sdkVersion(): String {
            return AppLovinSdk.VERSION
        }
    }
}
