// Stand-in for the InMobi SDK, not served here: only InMobiSdk.getVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.inmobi.sdk

object InMobiSdk {
    fun getVersion(): String = "10.8.0"
}
