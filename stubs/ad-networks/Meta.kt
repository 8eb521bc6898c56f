// Stand-in for the Meta Audience Network SDK, not served here: only the static BuildConfig.VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.facebook.ads

object BuildConfig {
    const val VERSION_NAME = "6.18.0"
}
