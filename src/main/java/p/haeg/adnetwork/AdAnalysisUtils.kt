/*
 * Converts ad analysis data between two forms: one helper builds AdAnalysisParameters from
 * separate ad fields, and the other maps a subset of those parameters onto an AdIncidentInfo.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

/**
 * Copies five fields; the network unit id, ad content, mediation creative id and extra data are
 * not carried over.
 */
internal fun AdAnalysisParameters.toAdIncidentInfo(): AdIncidentInfo {
    val adInfo = AdIncidentInfo()

    adInfo.view = this.adObject
    adInfo.adFormat = this.adFormat
    adInfo.adNetwork = this.adNetworkSdk
    adInfo.unitId = this.mediationUnitId
    adInfo.creativeId = this.adNetworkCid

    return adInfo
}

internal fun createAdAnalysisParameters(
    adFormat: AdFormat, adObject: Any,
    adContent: String?, mediationUnitId: String?,
    adNetworkUnitId: String?, mediationCid: String?,
    adNetworkCid: String?, extraData: Map<String, Any>?,
    adNetworkSdk: AdSdk,
): AdAnalysisParameters {
    // Arguments are positional and ordered differently from this function's parameters, so they
    // follow the constructor's order; a null mediationUnitId is passed as an empty string, while
    // the other nullable values stay null.
    return AdAnalysisParameters(
        adObject,
        adFormat,
        adNetworkSdk,
        mediationUnitId.orEmpty(),
        adNetworkUnitId,
        adContent,
        mediationCid,
        adNetworkCid,
        extraData
    )

}
