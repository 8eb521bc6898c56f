// Stand-in for the AppLovin MAX mediation types the ad-quality SDK's MAX helper reads (not served here): a loaded
// ad, its waterfall and each network response. Only the members the helper calls; no ads are ever loaded.
package com.applovin.mediation

import android.os.Bundle

interface MaxAd {
    val waterfall: MaxAdWaterfallInfo?
    val networkName: String?
    val networkPlacement: String?
    val revenue: Double
    val revenuePrecision: String?
    val dspName: String?
    val dspId: String?
    val creativeId: String?
}

interface MaxAdWaterfallInfo {
    val networkResponses: List<MaxNetworkResponseInfo>?
}

interface MaxNetworkResponseInfo {
    /**
     * Only AD_LOADED exists here; MAX's enum also has other load states.
     */
    val adLoadState: AdLoadState
    val mediatedNetwork: MaxMediatedNetworkInfo
    val credentials: Bundle?

    enum class AdLoadState { AD_LOADED }
}

interface MaxMediatedNetworkInfo {
    val name: String?
    val adapterClassName: String?
}
