/*
 * Binds BaseAdAnalyzer to Any for interstitial mediation params, adding nothing.
 */
package p.haeg.adnetwork

class InterstitialAdapter(mediationParams: MediationParams) :
    BaseAdAnalyzer<Any>(mediationParams = mediationParams)
