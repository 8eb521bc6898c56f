/*
 * Reports the AppLovin SDK version for AdSdk.MAX and checks for the MAX interstitial class by
 * name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

class AppLovinMaxAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.MAX

    override fun getAdapterName(): String = AppLovinAdNetwork.sdkVersion()

    override fun isSupported(): Boolean = AdUtils.classExists("com.applovin.mediation.ads.MaxInterstitialAd")
}
