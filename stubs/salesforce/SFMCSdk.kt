// Stand-in for the core of the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud,
// not served here), with only the members the app calls: requestSdk hands out the SDK, whose
// identity holds the contact key (profile id) push messages are addressed to. It keeps the
// profile id in memory and sends nothing anywhere.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity

fun interface SFMCSdkReadyListener {
    fun ready(sdk: SFMCSdk)
}

class SFMCSdk private constructor() {
    val identity = Identity()

    companion object {
        private val instance = SFMCSdk()

        fun requestSdk(readyListener: SFMCSdkReadyListener) {
            readyListener.ready(instance)
        }
    }
}
