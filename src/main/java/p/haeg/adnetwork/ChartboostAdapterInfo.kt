/*
 * Reports the Chartboost SDK version for AdSdk.CHARTBOOST and checks for the Chartboost class by
 * name.
 */
package p.haeg.adnetwork

import com.chartboost.sdk.Chartboost
import com.mibefen.sdk.engine.AdSdk

class ChartboostAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.CHARTBOOST

    override fun getAdapterName(): String = Chartboost.getSDKVersion()

    override fun isSupported(): Boolean = AdUtils.classExists("com.chartboost.sdk.Chartboost")
}
