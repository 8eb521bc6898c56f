/*
 * Converts between the adapter's not-verify reasons and verification statuses and the engine's
 * AdAnalysisResult. The conversions are not inverses: results without a specific reason collapse
 * to AD_VALIDATED_ON_DISPLAY, and from there to ANALYZE_WILL_PERFORM_ON_DISPLAY.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

/**
 * The when covers every reason, so adding a new reason constant fails compilation here; TIMEOUT
 * and AD_VALIDATED_ON_DISPLAY both map to ANALYZE_WILL_PERFORM_ON_DISPLAY.
 */
fun DirectMediationAdNotVerifyReason.toAnalysisResult(): AdAnalysisResult =
    when (this) {
        DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED ->
            AdAnalysisResult.UNSUPPORTED_AD_NETWORK
        DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH ->
            AdAnalysisResult.VERSION_MISMATCH
        DirectMediationAdNotVerifyReason.TIMEOUT,
        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY ->
            AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
        DirectMediationAdNotVerifyReason.NOT_ANALYZED_HOUSE_CAMPAIGN ->
            AdAnalysisResult.NOT_ANALYZED_HOUSE_CAMPAIGN
        DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED ->
            AdAnalysisResult.NOT_ANALYZED_SDK_NOT_INITIALIZED
        DirectMediationAdNotVerifyReason.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS ->
            AdAnalysisResult.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS
        DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE ->
            AdAnalysisResult.NOT_ANALYZED_POLICY_UNAVAILABLE
    }

/**
 * The receiver may be null; null and every result other than ANALYZE_WILL_PERFORM_ON_DISPLAY mean
 * WAIT_FOR_DIAGNOSING.
 */
fun AdAnalysisResult?.toVerificationStatus(): VerificationStatus =
    if (this == AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY)
        VerificationStatus.DO_NOT_WAIT
    else
        VerificationStatus.WAIT_FOR_DIAGNOSING

// WAIT_FOR_DIAGNOSING has no matching analysis result and maps to null.
fun VerificationStatus.toAnalysisResultFromStatus(): AdAnalysisResult? =
    when (this) {
        VerificationStatus.DO_NOT_WAIT -> AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
        VerificationStatus.WAIT_FOR_DIAGNOSING -> null
    }

/**
 * Example: NOT_ANALYZED_HOUSE_CAMPAIGN falls to the else branch and becomes
 * AD_VALIDATED_ON_DISPLAY, so converting back with toAnalysisResult gives
 * ANALYZE_WILL_PERFORM_ON_DISPLAY, not the starting value.
 */
fun AdAnalysisResult.toNotVerifyReason(): DirectMediationAdNotVerifyReason =
    when (this) {
        AdAnalysisResult.UNSUPPORTED_AD_NETWORK -> DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED
        AdAnalysisResult.VERSION_MISMATCH       -> DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH
        else -> DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
    }
