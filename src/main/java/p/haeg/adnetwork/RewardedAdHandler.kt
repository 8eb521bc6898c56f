/*
 * Rewarded handler that adds nothing to BaseAdAnalyzer.
 */
package p.haeg.adnetwork

internal class RewardedAdHandler(mediationParams: MediationParams) : BaseAdAnalyzer<Any>(mediationParams)
