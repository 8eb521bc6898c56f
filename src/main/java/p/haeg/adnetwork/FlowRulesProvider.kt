/*
 * Supplies per-ad-format rule maps, keyed by AdSdk, from four sources: integration dashboard,
 * developer code, publisher, and A/B testing. FlowRuleResolver picks one map. It decides which
 * sources take part, pairs each with a priority, and returns the first non-null map in priority
 * order.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.FeaturePriorityInfo

open interface FlowRulesProvider<T> {
    fun publisherFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun reset()

    fun integrationDashboardFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun abTestingFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    fun developerFlowRules(adFormat: AdFormat): Map<AdSdk, T>?

    class FlowRuleResolver {
        companion object {
            fun <T> buildFlowRuleResolver(
                ec1: FlowRulesProvider<T>,
                info: FeaturePriorityInfo,
                adFormat: AdFormat,
            ): Map<AdSdk, T>? {
                // With A/B testing disabled, the abTesting source is left out and the supplied
                // priorities are used.
                if (!ServiceLocator.getKernelService().isAbtEnabled()) {
                    return noPublisherResolver(ec1, info, adFormat)
                }
                // Copying publisher settings also skips A/B testing, and it swaps in a default
                // FeaturePriorityInfo for the supplied one.
                if (ServiceLocator.getConfigService().shouldCopyPublisherSettings()) {
                    return noPublisherResolver(ec1, FeaturePriorityInfo(), adFormat)
                }
                return when {
                    // The A/B testing source takes part only when the CDN config exists and is
                    // non-empty; a null or empty config falls back to the three-source order.
                    ServiceLocator.getConfigService().getCdnConfig() != null && ServiceLocator.getConfigService().getCdnConfig()?.length() != 0 -> {
                        resolve(
                            ec1, adFormat,
                            listOf(
                                Int.MIN_VALUE to ec1::integrationDashboardFlowRules,
                                info.byCode to ec1::developerFlowRules,
                                info.byPui to ec1::publisherFlowRules,
                                info.byABTesting to ec1::abTestingFlowRules
                            )
                        )
                    }

                    else -> {
                        noPublisherResolver(ec1, info, adFormat)
                    }
                }
            }

            private fun <T> noPublisherResolver(
                ec1: FlowRulesProvider<T>,
                info: FeaturePriorityInfo,
                adFormat: AdFormat
            ): Map<AdSdk, T>? {
                // The dashboard uses Int.MIN_VALUE, so it is always tried first. Because sortedBy
                // is stable and the dashboard is listed first, it still leads on a tie.
                return resolve(
                    ec1, adFormat,
                    listOf(
                        Int.MIN_VALUE to ec1::integrationDashboardFlowRules,
                        info.byCode to ec1::developerFlowRules,
                        info.byPui to ec1::publisherFlowRules
                    )
                )
            }

            fun <T> getTestingFlowRule(ec1: FlowRulesProvider<T>, adFormat: AdFormat): Map<AdSdk, T>? {
                return buildFlowRuleResolver(ec1, ServiceLocator.getKernelService().getPriorityInfo(), adFormat)
            }

            // Rules with the lowest priority value are tried first; the first non-null result wins.
            fun <T> resolve(
                ec1: FlowRulesProvider<T>,
                adFormat: AdFormat,
                validRules: List<Pair<Int, (AdFormat) -> Map<AdSdk, T>?>>
            ): Map<AdSdk, T>? {
                // Providers are invoked lazily, so sources after the first non-null map are never
                // called, and an empty map still wins. For example, with byCode 2, byPui 1 and
                // byABTesting 0, the order is dashboard, abTesting, publisher, developer.
                return validRules.sortedBy { it.first }.firstNotNullOfOrNull { it.second.invoke(adFormat) }
            }
        }
    }
}
