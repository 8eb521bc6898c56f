// Stand-in for the Vungle (Liftoff Monetize) SDK, not served here: only the static BuildConfig.VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.vungle.ads

object BuildConfig {
    const val VERSION_NAME = "7.4.2"
}
