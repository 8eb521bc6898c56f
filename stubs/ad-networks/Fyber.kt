// Stand-in for the Fyber (DT Exchange) Marketplace SDK, not served here: only InneractiveAdManager.getVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.fyber.inneractive.sdk.external

object InneractiveAdManager {
    fun getVersion(): String = "8.3.1"
}
