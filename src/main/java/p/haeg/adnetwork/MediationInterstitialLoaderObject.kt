/*
 * Binds MediationAdAnalyzer to Any as its type argument, adding no members.
 */
package p.haeg.adnetwork

internal class MediationInterstitialLoaderObject(mediationParams: MediationParams) :
    MediationAdAnalyzer<Any>(mediationParams)
