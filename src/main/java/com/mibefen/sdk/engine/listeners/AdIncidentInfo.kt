package com.mibefen.sdk.engine.listeners

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** Describes the ad an analysis or incident is about. */
class AdIncidentInfo {
    /**
     * Every field stays null until it is filled in.
     */
    var view: Any? = null
    var adFormat: AdFormat? = null
    var adNetwork: AdSdk? = null
    var unitId: String? = null
    var creativeId: String? = null
}
