package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.mediators.AdAnalysisResult

/** A mediation's callback for the SDK's verdict on an ad handed over with verifyAd / onDisplayAd. */
fun interface AdQualityListener {
    /**
     * verifyAd always calls this before it returns; displayingAd calls it only for ads that will
     * not be analysed.
     */
    fun onAdVerified(adObject: Any, result: AdAnalysisResult)
}
