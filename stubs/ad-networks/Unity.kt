// Stand-in for the Unity Ads SDK, not served here: only the static BuildConfig.VERSION_NAME, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.unity3d.ads

object BuildConfig {
    const val VERSION_NAME = "4.13.0"
}
