/*
 * Reports the Yandex Mobile Ads library version; getAdapterName calls MobileAds directly, so it
 * needs isSupported to be true first.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.yandex.mobile.ads.common.MobileAds

class YandexAdapterInfo : AdapterVersionInfo2() {
    override val adSdk: AdSdk = AdSdk.YANDEX

    override fun getAdapterName(): String = MobileAds.getLibraryVersion()

    override fun isSupported(): Boolean = AdUtils.classExists("com.yandex.mobile.ads.common.MobileAds")
}
