// Stand-in for the Bigo Ads SDK, not served here: only BigoAdSdk.getSDKVersionName, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package sg.bigo.ads

object BigoAdSdk {
    fun getSDKVersionName(): String = "4.9.1"
}
