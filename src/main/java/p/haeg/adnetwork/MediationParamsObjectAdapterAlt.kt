/*
 * Same as MediationParamsObjectAdapter: a MediationAdAnalyzer over Any with no members of its own.
 */
package p.haeg.adnetwork

internal class MediationParamsObjectAdapterAlt(mediationParams: MediationParams) : MediationAdAnalyzer<Any>(mediationParams) {

}
