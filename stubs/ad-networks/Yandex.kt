// Stand-in for the Yandex Mobile Ads SDK, not served here: only MobileAds.getLibraryVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.yandex.mobile.ads.common

object MobileAds {
    fun getLibraryVersion(): String = "7.8.0"
}
