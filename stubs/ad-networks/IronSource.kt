// Stand-in for the ironSource mediation SDK, not served here: only IronSourceUtils.getSDKVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.ironsource.mediationsdk.utils

object IronSourceUtils {
    fun getSDKVersion(): String = "8.4.0"
}
