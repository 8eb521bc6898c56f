/*
 * Binds BaseAdAnalyzer to Any as its type argument, adding no members.
 */
package p.haeg.adnetwork

internal class MediationAdLoaderObject(mediationParams: MediationParams) :
    BaseAdAnalyzer<Any>(mediationParams)
