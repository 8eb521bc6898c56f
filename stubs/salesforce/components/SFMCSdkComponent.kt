// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): a component the SDK starts,
// describes and tears down (the SDK's own EventMessenger and CacheManager are such components).
package com.salesforce.marketingcloud.sfmcsdk.components

import org.json.JSONObject

interface SFMCSdkComponent {
    fun componentName(): String
    fun componentState(): JSONObject
    fun init(): ComponentInitStatus
    fun tearDown()
}
