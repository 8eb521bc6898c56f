package com.mibefen.sdk.engine.mediators

import com.mibefen.sdk.engine.listeners.AdIncidentInfo

/** Told the outcome of an analysis requested with analyzeAd. */
fun interface AHAnalyzeListener {
    /**
     * analyzeAd calls this before it returns.
     */
    fun onAdAnalyzed(result: AdAnalysisResult, analysisInfoProvider: AdIncidentInfo)
}
