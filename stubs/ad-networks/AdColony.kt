// Stand-in for the AdColony SDK, not served here: only AdColony.getSDKVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.adcolony.sdk

object AdColony {
    fun getSDKVersion(): String = "4.8.0"
}
