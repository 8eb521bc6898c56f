/*
 * Adds nothing to BaseAdAnalyzer beyond fixing its type parameter to Any?.
 */
package p.haeg.adnetwork

class MediationAdapter2(mediationParams: MediationParams) : BaseAdAnalyzer<Any?>(mediationParams) {

}
