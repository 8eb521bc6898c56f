/*
 * Same shape: a BaseAdAnalyzer over Any that forwards MediationParams and declares nothing else.
 */
package p.haeg.adnetwork

class DefaultMediationAdapter(mediationParams: MediationParams) :
    BaseAdAnalyzer<Any>(mediationParams)
