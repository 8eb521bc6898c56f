// Stand-in for the Nimbus SDK, not served here: only the static BuildConfig.VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.adsbynimbus.core

object BuildConfig {
    const val VERSION_NAME = "2.26.1"
}
