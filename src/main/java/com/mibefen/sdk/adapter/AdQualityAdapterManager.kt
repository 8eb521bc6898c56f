/*
 * Takes a mediation's calls about each ad and keeps a weak per-object record of it. verifyAd,
 * displayingAd and analyzeAd register the ad under its format, unit and network, and
 * onAdDisplayed, adClicked and adClosed update that record. Each of the three entry calls first
 * asks notVerifyReason whether a global setting, an unknown network or an adapter version mismatch
 * rules out analysis, and reports that to the listener right away. Otherwise the answer is that
 * analysis happens on display. isMediationIntegrated turns true only through initializeSDK, and
 * the removal calls drop a record only when its format matches.
 */
package com.mibefen.sdk.adapter

import android.content.Context
import android.view.ViewGroup
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import com.mibefen.sdk.configuration.model.AdapterStatus
import p.haeg.adnetwork.AdIntegrationStatus
import p.haeg.adnetwork.AdNetworkRegistry
import p.haeg.adnetwork.AdUnitRegistry
import p.haeg.adnetwork.SdkSettings
import p.haeg.adnetwork.toAdIncidentInfo
import p.haeg.adnetwork.toAnalysisResult
import java.util.WeakHashMap

/**
 * What a custom (direct) mediation talks to: it sets the SDK up, hands over each loaded ad, and reports
 * the ad's display, clicks and close. The manager keeps the ads it was handed and answers their state.
 */
class AdQualityAdapterManager {

    /**
     * Volatile so that a read on any thread sees the flag set by initializeSDK; nothing in this
     * class sets it back to false.
     */
    @Volatile
    private var mediationIntegrated = false

    /**
     * Shared by every call below and public, so outside callers can reach getAdResult and
     * clearAll, which the manager never calls itself.
     */
    val directMediationAdReferences = DirectMediationAdReferences()

    /** True once a mediation has set the SDK up through this manager. */
    fun isMediationIntegrated(): Boolean = mediationIntegrated

    fun initializeSDK(
        context: Context,
        configuration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener?
    ) {
        // The flag is set before initialize runs, so it already reads true while initialization is
        // still running or after it has failed.
        mediationIntegrated = true
        MibeFen.initialize(context, configuration, listener)
    }

    fun setAdapterMismatchInfoListener(listener: AdapterMismatchListener) {
        AdNetworkRegistry.setMismatchListener(listener)
    }

    fun verifyAd(
        adObject: Any, adFormat: AdFormat, adContent: String?, networkId: Int,
        mediationUnitId: String, adNetworkUnitId: String?,
        mediationCid: String?, adNetworkCid: String?, extraData: Map<String, Any>?,
        listener: AdQualityListener
    ): VerificationStatus {
        // notVerifyReason treats a null or NONE network as an unsupported network.
        val adSdk = AdSdk.valueFrom(networkId)
        // If this object is already registered under the same format, its record and counters stay
        // as they are; a different format replaces the record.
        directMediationAdReferences.register(adObject, adFormat, mediationUnitId, adSdk)
        AdUnitRegistry.addAdUnitId(adFormat, mediationUnitId)
        // The unit and the loaded status are recorded globally even when the ad will not be
        // analysed.
        AdUnitRegistry.loadedAds[adFormat] = AdIntegrationStatus.SUCCESS_INIT
        // Without a usable policy, network or adapter the ad is not analysed, and the mediation
        // need not wait; otherwise the analysis runs when the ad is displayed.
        val reason = notVerifyReason(adSdk) ?: DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
        // The listener is called synchronously, before this method returns.
        listener.onAdVerified(adObject, reason.toAnalysisResult())
        // Always DO_NOT_WAIT, so the mediation never holds the ad back for this call.
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Registers the ad if it is new and marks it shown. Unlike verifyAd, it leaves the global unit
     * registries alone and tells the listener only about a not-verify reason, so a supported ad
     * gets no callback here.
     */
    fun displayingAd(
        adObject: Any, adFormat: AdFormat, adContent: String?, networkId: Int,
        mediationUnitId: String?, adNetworkUnitId: String?,
        mediationCid: String?, adNetworkCid: String?, extraData: Map<String, Any>?,
        listener: AdQualityListener?
    ) {
        val adSdk = AdSdk.valueFrom(networkId)
        directMediationAdReferences.register(adObject, adFormat, mediationUnitId, adSdk)
        directMediationAdReferences.onAdShown(adObject)
        notVerifyReason(adSdk)?.let { listener?.onAdVerified(adObject, it.toAnalysisResult()) }
    }

    /**
     * Results are chosen in this order: a not-verify reason, then a missing network unit id, then
     * analysis on display. For example, a supported network with no version mismatch and a null
     * adNetworkUnitId gets MISSING_AD_NETWORK_UNIT_ID.
     */
    fun analyzeAd(parameters: AdAnalysisParameters, listener: AHAnalyzeListener) {
        directMediationAdReferences.register(parameters.adObject, parameters.adFormat, parameters.mediationUnitId, parameters.adNetworkSdk)
        val result = notVerifyReason(parameters.adNetworkSdk)?.toAnalysisResult()
            ?: if (parameters.adNetworkUnitId.isNullOrEmpty()) AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID
            else AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
        listener.onAdAnalyzed(result, parameters.toAdIncidentInfo())
    }

    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        directMediationAdReferences.onAdShown(adObject)
        // The impression status is set for the format even when the object was never registered;
        // only the shown flag needs a record.
        AdUnitRegistry.impressionAds[adFormat] = AdIntegrationStatus.SUCCESS_IMPRESSION
    }

    fun adClicked(adObject: Any, adFormat: AdFormat) {
        // Each call adds one click; an unregistered object is ignored.
        directMediationAdReferences.onAdClicked(adObject)
    }

    fun adClosed(adObject: Any, adFormat: AdFormat) {
        directMediationAdReferences.onAdClosed(adObject)
    }

    /**
     * Drops the record only when it was registered under this same format; under any other format
     * it stays.
     */
    fun removeAd(adFormat: AdFormat, adObject: Any) {
        directMediationAdReferences.remove(adObject, adFormat)
    }

    fun removeBannerViews(views: List<ViewGroup>) {
        // Only views registered as BANNER are removed; views registered under another format keep
        // their records.
        views.forEach { directMediationAdReferences.remove(it, AdFormat.BANNER) }
    }

    /**
     * A global reason from SdkSettings wins. Next, a null or NONE network gives
     * AD_NETWORK_NOT_SUPPORTED, and then a VERSION_MISMATCH adapter status gives
     * ADAPTER_VERSION_MISMATCH. Null means the ad can be analysed.
     */
    private fun notVerifyReason(adSdk: AdSdk?): DirectMediationAdNotVerifyReason? =
        SdkSettings.getNotVerifyReason()
            ?: if (adSdk == null || adSdk == AdSdk.NONE) DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED
            else if (AdNetworkRegistry.getStatus(adSdk) == AdapterStatus.VERSION_MISMATCH) DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH
            else null

    /** The ads handed over by the mediation, held weakly so that the SDK never keeps an ad alive. */
    class DirectMediationAdReferences {
        /**
         * unitId and adSdk are fixed when the ad is registered; the callbacks update shown, clicks
         * and closed.
         */
        private class Reference(val adFormat: AdFormat, val unitId: String?, val adSdk: AdSdk?) {
            var shown = false
            var clicks = 0
            var closed = false
            var state = AdStateResult.UNKNOWN
        }

        /**
         * Keys are matched with the ad object's equals and hashCode, and an entry disappears once
         * its ad is garbage-collected. WeakHashMap is not thread-safe, which is why every method
         * here is synchronized.
         */
        private val ads = WeakHashMap<Any, Reference>()

        @Synchronized
        fun register(adObject: Any, adFormat: AdFormat, unitId: String?, adSdk: AdSdk?) {
            // A missing record or a different format creates a new record. If the format is
            // unchanged, the unit and network passed on a repeated call are ignored.
            if (ads[adObject]?.adFormat != adFormat) ads[adObject] = Reference(adFormat, unitId, adSdk)
        }

        @Synchronized
        fun onAdShown(adObject: Any) {
            ads[adObject]?.shown = true
        }

        /** Marks every ad of the unit as shown. */
        @Synchronized
        fun onAdShown(unitId: String, adFormat: AdFormat) {
            // Scans every held record, so its cost grows with the number of ads; records with a
            // null unitId never match.
            ads.values.filter { it.unitId == unitId && it.adFormat == adFormat }.forEach { it.shown = true }
        }

        @Synchronized
        fun onAdClicked(adObject: Any) {
            ads[adObject]?.let { it.clicks++ }
        }

        @Synchronized
        fun onAdClosed(adObject: Any) {
            ads[adObject]?.closed = true
        }

        @Synchronized
        fun getAdResult(adObject: Any, adFormat: AdFormat): AdResult =
            AdResult(ads[adObject]?.takeIf { it.adFormat == adFormat }?.state ?: AdStateResult.UNKNOWN)

        @Synchronized
        fun remove(adObject: Any, adFormat: AdFormat) {
            if (ads[adObject]?.adFormat == adFormat) ads.remove(adObject)
        }

        @Synchronized
        fun clearAll() {
            ads.clear()
        }
    }
}
