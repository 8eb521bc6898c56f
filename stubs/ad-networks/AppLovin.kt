// Stand-in for the AppLovin SDK (MAX included), not served here: AppLovinSdk.VERSION, the version the
// ad-quality SDK's adapter info reads for its dashboard and debug list (a fixed version; no ads), and
// getInstance(context).sdkKey, which the SDK's MAX helper sends with the dashboard info (no key set up: empty).
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val sdkKey: String = ""

    companion object {
        const val VERSION = "13.0.1"

        private val instance = AppLovinSdk()

        fun getInstance(context: Context?): AppLovinSdk = instance
    }
}
