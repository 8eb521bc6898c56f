// Stand-in for the Amazon Publisher Services SDK, not served here: only Aps.getSdkVersion, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.amazon.aps.ads

object Aps {
    fun getSdkVersion(): String? = "aps-android-9.10.2"
}
