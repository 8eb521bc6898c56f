// Stand-in for the AppLovin SDK (MAX included), not served here: only AppLovinSdk.VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads).
package com.applovin.sdk

object AppLovinSdk {
    const val VERSION = "13.0.1"
}
