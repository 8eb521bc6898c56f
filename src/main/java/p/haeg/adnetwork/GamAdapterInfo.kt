/*
 * Shares AdMob's version source, MobileAds, but counts GAM as supported only when the
 * AdManagerAdView class exists.
 */
package p.haeg.adnetwork

import com.google.android.gms.ads.MobileAds
import com.mibefen.sdk.engine.AdSdk

class GamAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.GAM

    override fun getAdapterName(): String = MobileAds.getVersion().toString()

    override fun isSupported(): Boolean = AdUtils.classExists("com.google.android.gms.ads.admanager.AdManagerAdView")
}
