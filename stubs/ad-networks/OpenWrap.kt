// Stand-in for the PubMatic OpenWrap SDK, not served here: only OpenWrapSDK.getVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.pubmatic.sdk.common

object OpenWrapSDK {
    fun getVersion(): String = "4.3.0"
}
