// Stand-in for the Pangle SDK, not served here: only the static BuildConfig.VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.bytedance.sdk.openadsdk

object BuildConfig {
    const val VERSION_NAME = "6.4.0.6"
}
