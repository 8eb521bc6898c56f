// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): callbacks of the push feature.
package com.salesforce.marketingcloud.pushfeature

fun interface WhenReadyListener {
    fun ready(pushFeature: PushFeature)
}

fun interface InitializationListener {
    fun complete(status: PushFeatureInitializationStatus)
}
