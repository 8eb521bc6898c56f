// Stand-in for the Chartboost SDK, not served here: only Chartboost.getSDKVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.chartboost.sdk

object Chartboost {
    fun getSDKVersion(): String = "9.8.1"
}
