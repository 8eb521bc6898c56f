/*
 * Specializes BaseAdAnalyzer with type Any and passes the mediation params straight through.
 */
package p.haeg.adnetwork

class MediationAdWrapper3(mediationParams: MediationParams) : BaseAdAnalyzer<Any>(mediationParams)
