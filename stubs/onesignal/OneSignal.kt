// Stand-in for the OneSignal Android SDK (com.onesignal:OneSignal, not served here), with only the
// members the app calls: login/logout tie the push subscription to the app's account id. It keeps
// the external id in memory and sends nothing anywhere.
package com.onesignal

object OneSignal {
    var externalId: String? = null
        private set

    fun login(externalId: String) {
        this.externalId = externalId
    }

    fun logout() {
        externalId = null
    }
}
