/*
 * Sends ad-verification outcomes to two optional listeners. The direct-mediation listener gets raw
 * identifiers and a timestamp. The analyze listener gets an AdAnalysisResult with an
 * AdIncidentInfo. Each notify method calls whichever listeners are set, the direct one first, and
 * skips a null one. reportIncident builds the incident info in full, with reasons, while the other
 * methods use buildIncidentInfo, which fills only the ad object, format, unit id and SDK. After
 * release both listeners are null, so later calls do nothing until new listeners are assigned.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

internal class AdIncidentNotifier(
    var directMediationListener: DirectMediationListener? = null,
    var analyzeListener: AHAnalyzeListener? = null
) {

    /**
     * The direct listener hears about every incident, even when both reason sets are empty. The
     * analyze listener is only called when at least one set is non-empty.
     */
    fun reportIncident(
        adObject: Any?,
        adFormat: AdFormat,
        adSdk: AdSdk,
        creativeId: String?,
        adunitId: String,
        blockReasons: Set<AdBlockReason>,
        reportReasons: Set<AdBlockReason>,
        userDefineApp: String?,
        userDefineDomain: String?,
        shouldLoadAd: Boolean,
        isDisplay: Boolean
    ) {
        // A null creativeId reaches the direct listener as an empty string but stays null inside
        // AdIncidentInfo.
        directMediationListener?.onAdIncident(
            adObject,
            adFormat,
            adunitId,
            adSdk.id,
            adSdk.name,
            creativeId.orEmpty(),
            blockReasons.toTypedArray(),
            reportReasons.toTypedArray(),
            System.currentTimeMillis()
        )
        analyzeListener?.let {
            val incidentInfo = AdIncidentInfo(
                blockReasons.toTypedArray(),
                reportReasons.toTypedArray(),
                shouldLoadAd,
                userDefineApp,
                userDefineDomain
            ).apply {
                view = adObject
                this.adFormat = adFormat
                this.unitId = adunitId
                this.adNetwork = adSdk
                this.creativeId = creativeId
            }
            // Block reasons take precedence. With blockReasons = {A}, reportReasons = {B} and
            // isDisplay = false, only BLOCKED_BEFORE_AD_DISPLAY is sent, and B travels only inside
            // incidentInfo.
            if (blockReasons.isNotEmpty()) {
                val blockResult = if (isDisplay) AdAnalysisResult.BLOCKED_AFTER_AD_DISPLAY else AdAnalysisResult.BLOCKED_BEFORE_AD_DISPLAY
                it.onAdAnalyzed(
                    blockResult,
                    incidentInfo
                )
            } else if (reportReasons.isNotEmpty()) {
                it.onAdAnalyzed(
                    AdAnalysisResult.INCIDENT_REPORT,
                    incidentInfo
                )
            }
        }
    }

    /**
     * Builds minimal info from the session's mediator data and signals TIME_LIMIT_WILL_EXECUTE to
     * the analyze listener; the direct listener is not called.
     */
    fun notifyTimeLimit(adNetworkParams: MediationAdSession) {
        analyzeListener?.also { listener ->
            adNetworkParams.run {
                buildIncidentInfo(
                    adObject,
                    mediatorExtraData.format,
                    mediatorExtraData.placementId,
                    mediatorExtraData.sdkType
                )
            }.also {
                analyzeListener?.onAdAnalyzed(
                    AdAnalysisResult.TIME_LIMIT_WILL_EXECUTE,
                    it
                )
            }
        }
    }

    /**
     * The direct listener gets onAdVerified, and the analyze listener gets AD_ANALYZED_ON_LOAD
     * with info that carries no reasons or creative id.
     */
    fun notifyAdVerified(
        adObject: Any?,
        adFormat: AdFormat,
        adSdk: AdSdk,
        adunitId: String
    ) {
        directMediationListener?.onAdVerified(
            adObject,
            adFormat,
            adSdk.id,
            adSdk.name,
            System.currentTimeMillis()
        )
        analyzeListener?.onAdAnalyzed(
            AdAnalysisResult.AD_ANALYZED_ON_LOAD,
            buildIncidentInfo(adObject, adFormat, adunitId, adSdk)
        )
    }

    fun notifyAdNotVerified(
        adObject: Any?,
        adFormat: AdFormat,
        reason: DirectMediationAdNotVerifyReason,
        adSdk: AdSdk,
        adunitId: String
    ) {
        directMediationListener?.onAdNotVerified(
            adObject,
            adFormat,
            reason,
            adSdk.id,
            adSdk.name,
            System.currentTimeMillis()
        )
        // The analyze listener receives whatever result toAnalysisResult maps the reason to, with
        // the same minimal info as a verified ad.
        analyzeListener?.onAdAnalyzed(
            reason.toAnalysisResult(),
            buildIncidentInfo(adObject, adFormat, adunitId, adSdk)
        )
    }

    /**
     * Follows the same flow as notifyTimeLimit but signals CLICKS_THRESHOLD_WILL_EXECUTE.
     */
    fun notifyClicksThreshold(adNetworkParams: MediationAdSession) {
        analyzeListener?.also { listener ->
            adNetworkParams.run {
                buildIncidentInfo(
                    adObject,
                    mediatorExtraData.format,
                    mediatorExtraData.placementId,
                    mediatorExtraData.sdkType
                )
            }.also {
                analyzeListener?.onAdAnalyzed(
                    AdAnalysisResult.CLICKS_THRESHOLD_WILL_EXECUTE,
                    it
                )
            }
        }
    }

    /**
     * Leaves reasons, shouldLoadAd and creativeId at AdIncidentInfo's defaults; only
     * reportIncident fills those in.
     */
    private fun buildIncidentInfo(
        adObject: Any?,
        adFormat: AdFormat,
        adunitId: String,
        adSdk: AdSdk
    ): AdIncidentInfo {
        val incidentInfo = AdIncidentInfo()
        incidentInfo.view = adObject
        incidentInfo.adFormat = adFormat
        incidentInfo.unitId = adunitId
        incidentInfo.adNetwork = adSdk
        return incidentInfo
    }

    fun release() {
        // The direct listener is destroyed before its reference is dropped; the analyze listener
        // is only dereferenced.
        directMediationListener?.destroy()
        directMediationListener = null
        analyzeListener = null
    }
}
