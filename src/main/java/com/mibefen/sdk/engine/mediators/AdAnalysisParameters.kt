package com.mibefen.sdk.engine.mediators

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/** One ad handed over by a mediation for analysis. */
data class AdAnalysisParameters(
    val adObject: Any,
    val adFormat: AdFormat,
    val adNetworkSdk: AdSdk,
    val mediationUnitId: String,
    val adNetworkUnitId: String? = null,
    val adContent: String? = null,
    val mediationCid: String? = null,
    val adNetworkCid: String? = null,
    val extraData: Map<String, Any>? = null
)
