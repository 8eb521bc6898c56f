/*
 * Reports the AdColony SDK version for AdSdk.ADCOLONY, and checks by class name whether AdColony
 * is present.
 */
package p.haeg.adnetwork

import com.adcolony.sdk.AdColony
import com.mibefen.sdk.engine.AdSdk

class AdColonyAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.ADCOLONY

    override fun getAdapterName(): String = AdColony.getSDKVersion()

    override fun isSupported(): Boolean = AdUtils.classExists("com.adcolony.sdk.AdColony")
}
