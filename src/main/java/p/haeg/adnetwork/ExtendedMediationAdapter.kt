/*
 * Declares a MediationAdAnalyzer over Any? that adds nothing and only passes its params on.
 */
package p.haeg.adnetwork

class ExtendedMediationAdapter(params: MediationParams) : MediationAdAnalyzer<Any?>(params)
