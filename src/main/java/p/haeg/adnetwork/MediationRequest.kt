/*
 * A MediationAdAnalyzer over Any built from MediationParams, with no members of its own.
 */
package p.haeg.adnetwork

class MediationRequest(mediationParams: MediationParams) :
    MediationAdAnalyzer<Any>(mediationParams)
