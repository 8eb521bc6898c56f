/*
 * Ad analyzer whose behaviour comes entirely from BaseAdAnalyzer with untyped ads.
 */
package p.haeg.adnetwork

class MediationAdWrapper2(
    mediationParams: MediationParams
) : BaseAdAnalyzer<Any>(mediationParams)
