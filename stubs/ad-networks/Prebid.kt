// Stand-in for the Prebid Mobile SDK, not served here: only the static BuildConfig.VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package org.prebid.mobile.core

object BuildConfig {
    const val VERSION = "2.2.3"
}
