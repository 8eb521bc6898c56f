/*
 * Interstitial handler that adds nothing to BaseAdAnalyzer.
 */
package p.haeg.adnetwork

internal class InterstitialAdHandler(mediationParams: MediationParams) : BaseAdAnalyzer<Any>(mediationParams)
