/*
 * Gives the Bigo Ads SDK version name as the adapter name and reports support only when
 * BigoAdSdk's class exists.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import sg.bigo.ads.BigoAdSdk

class BigoAdapter : AdapterVersionInfo2() {

    override val adSdk: AdSdk = AdSdk.BIGO_ADS


    override fun getAdapterName(): String = BigoAdSdk.getSDKVersionName()

    override fun isSupported(): Boolean = AdUtils.classExists("sg.bigo.ads.BigoAdSdk")

}
