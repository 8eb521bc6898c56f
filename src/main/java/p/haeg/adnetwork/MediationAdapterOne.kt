/*
 * Declares a BaseAdAnalyzer over Any? with no members of its own, built from MediationParams.
 */
package p.haeg.adnetwork

class MediationAdapterOne(params: MediationParams) : BaseAdAnalyzer<Any?>(params)
