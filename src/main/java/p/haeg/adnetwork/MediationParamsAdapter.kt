/*
 * Binds MediationParams to BaseAdAnalyzer with Any as the ad type and adds nothing.
 */
package p.haeg.adnetwork

class MediationParamsAdapter(mediationParams: MediationParams) :
    BaseAdAnalyzer<Any>(mediationParams)
