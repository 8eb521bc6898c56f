/*
 * Reports the InMobi SDK version for AdSdk.INMOBI and checks for InMobiSdk by class name.
 */
package p.haeg.adnetwork

import com.inmobi.sdk.InMobiSdk
import com.mibefen.sdk.engine.AdSdk

class InMobiAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.INMOBI

    override fun getAdapterName(): String = InMobiSdk.getVersion()

    override fun isSupported(): Boolean = AdUtils.classExists("com.inmobi.sdk.InMobiSdk")
}
