// Stand-in for the Moloco SDK, not served here: only the static BuildConfig.SDK_VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.moloco.sdk

object BuildConfig {
    const val SDK_VERSION_NAME = "3.4.0"
}
