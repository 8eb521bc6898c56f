// Stand-in for the Mintegral SDK, not served here: only the static MBConfiguration.SDK_VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.mbridge.msdk.out

object MBConfiguration {
    const val SDK_VERSION = "MAL_16.8.61"
}
