package com.mibefen.sdk.adapter

import android.content.Context
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import unnamed.FutureReplacement

/**
 * Interface defining the contract for custom mediation adapters.
 * Implement this interface to create custom integrations with the MibeFen SDK.
 */
interface CustomMediationAdapter {
    /**
     * Returns the version of this adapter.
     */
    val adapterVersion: String

    /**
     * Initializes the MibeFen SDK.
     * @param context Android context
     * @param mibeFenConfiguration SDK configuration
     * @param listener Optional listener for initialization completion
     */
    fun initializeSDK(
        context: Context,
        mibeFenConfiguration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener? = null
    ) {
        // If no manager is available, initialization is skipped and the listener is never called.
        getAdapterManager(this)?.initializeSDK(
            context,
            mibeFenConfiguration,
            listener
        )
    }

    /**
     * Sets a listener for adapter mismatch information.
     * @param completion Listener to receive mismatch information
     */
    fun setAdapterMismatchInfoListener(completion: AdapterMismatchListener) {
        getAdapterManager(this)?.setAdapterMismatchInfoListener(completion)
    }

    /**
     * Checks if the SDK is ready.
     * @return true if SDK is initialized, false otherwise
     */
    fun isMibeFenReady(): Boolean {
        // Readiness is read from MibeFen directly rather than through the adapter manager, so it
        // does not depend on whether a manager exists.
        return MibeFen.isInitialized()
    }

    /**
     * Verifies an ad for quality.
     * @param adObject The ad object to verify
     * @param adFormat Format of the ad
     * @param adContent Ad content
     * @param networkId Ad network identifier
     * @param mediationUnitId Mediation unit ID
     * @param adNetworkUnitId Ad network unit ID
     * @param mediationCid Mediation CID
     * @param adNetworkCid Ad network CID
     * @param extraData Additional data
     * @param mediationCallback Callback for verification results
     * @return VerificationStatus indicating verification state, DO_NOT_WAIT when no manager is available
     */
    @FutureReplacement
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener
    ): VerificationStatus {
        // A null mediationUnitId is sent to the manager as an empty string here, while onDisplayAd
        // forwards it unchanged, null included.
        val status = getAdapterManager(this)?.verifyAd(
            adObject, adFormat, adContent, networkId,
            mediationUnitId ?: "", adNetworkUnitId,
            mediationCid, adNetworkCid, extraData, mediationCallback
        )
        // With no manager, the callback is never handed on, so DO_NOT_WAIT tells the caller to go
        // ahead without waiting for a result.
        return status ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Notifies that an ad is being displayed.
     * @param adObject The ad object being displayed
     * @param adFormat Format of the ad
     * @param adContent Ad content
     * @param networkId Ad network identifier
     * @param mediationUnitId Mediation unit ID
     * @param adNetworkUnitId Ad network unit ID
     * @param mediationCid Mediation CID
     * @param adNetworkCid Ad network CID
     * @param extraData Additional data
     * @param mediationCallback Callback for display results
     */
    @FutureReplacement
    fun onDisplayAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String? = null,
        networkId: Int,
        mediationUnitId: String? = null,
        adNetworkUnitId: String? = null,
        mediationCid: String? = null,
        adNetworkCid: String? = null,
        extraData: Map<String, Any>? = null,
        mediationCallback: AdQualityListener? = null
    ) {
        // Unlike verifyAd, this forwards mediationUnitId as given, null included. A null callback
        // is passed through as is.
        getAdapterManager(this)?.displayingAd(
            adObject, adFormat, adContent, networkId,
            mediationUnitId, adNetworkUnitId,
            mediationCid, adNetworkCid, extraData, mediationCallback
        )
    }

    /**
     * Analyzes an ad.
     * @param parameters Parameters for ad analysis
     * @param analyzeListener Analysis completion listener
     */
    fun analyzeAd(
        parameters: AdAnalysisParameters,
        analyzeListener: AHAnalyzeListener
    ) {
        getAdapterManager(this)?.analyzeAd(parameters, analyzeListener)
    }

    /**
     * Handles ad displayed events.
     * @param adObject The displayed ad object
     * @param adFormat Format of the displayed ad
     */
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager(this)?.onAdDisplayed(adObject, adFormat)
    }

    /**
     * Handles ad clicked events.
     * @param adObject The clicked ad object
     * @param adFormat Format of the clicked ad
     */
    fun onAdClicked(adObject: Any, adFormat: AdFormat) {
        getAdapterManager(this)?.adClicked(adObject, adFormat)
    }

    /**
     * Handles ad closed events.
     * @param adObject The closed ad object
     * @param adFormat Format of the closed ad
     */
     fun onAdClosed(adObject: Any, adFormat: AdFormat) {
        getAdapterManager(this)?.adClosed(adObject, adFormat)
    }

    /**
     * Gets the current state of an ad.
     * @param adFormat Format of the ad
     * @param instance The ad object to check
     * @return AdStateResult indicating the current ad state
     */
    @FutureReplacement
    fun getAdState(adFormat: AdFormat? = null, instance: Any): AdStateResult{
        // Only interstitial and rewarded formats have a state query. A null or any other format
        // returns UNKNOWN without calling the SDK.
        return when(adFormat){
            AdFormat.INTERSTITIAL ->{
                MibeFen.getInterstitialState(instance)
            }
            AdFormat.REWARDED -> {
                MibeFen.getRewardedState(instance)
            }
            else -> {
                AdStateResult.UNKNOWN
            }
        }

    }

    /**
     * Removes an ad.
     * @param adObject The ad object to remove
     * @param adFormat Format of the ad
     */
    fun removeAd(adObject: Any, adFormat: AdFormat) {
        // The manager takes the format first and the ad object second, the reverse of this
        // method's parameters.
        getAdapterManager(this)?.removeAd(adFormat, adObject)
    }

    /**
     * Every forwarding method null-checks this result, so when it is null the call does nothing
     * and reports nothing back.
     */
    private fun getAdapterManager(adapter: CustomMediationAdapter): AdQualityAdapterManager? =
        MibeFen.useAsDirectMediation()
}
