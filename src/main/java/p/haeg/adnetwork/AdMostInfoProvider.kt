/*
 * Reports AdMost as the ad SDK, takes the adapter name from the AdMost singleton's version, and
 * decides support by checking that a named class exists.
 */
package p.haeg.adnetwork

import admost.sdk.base.AdMost

import com.mibefen.sdk.engine.AdSdk

class AdMostInfoProvider : AdapterVersionInfo2() {

    override val adSdk: AdSdk = AdSdk.ADMOST

    override fun getAdapterName(): String = AdMost.getInstance().version

    override fun isSupported(): Boolean = AdUtils.classExists("admost.sdk.base.AdMost_")

}
