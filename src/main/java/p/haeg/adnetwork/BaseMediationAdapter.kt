/*
 * Binds BaseAdAnalyzer to Any, passing MediationParams through and adding no members.
 */
package p.haeg.adnetwork

class BaseMediationAdapter(mediationParams: MediationParams) :
    BaseAdAnalyzer<Any>(mediationParams)
