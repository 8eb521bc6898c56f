/*
 * Supplies the AdLoadResult for one MediationAdSession. The handler comes from AdHandlerFactory,
 * there is never a network list, and the bid value is chosen by the mediator sdk's ordinal.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class ChartboostAdapter2(
    private val params: MediationAdSession,
) : AdLoadResult() {
    override fun buildNetworkInfo(): AdHandler {
        return AdHandlerFactory().createHandler(params)
    }

    override fun resolveBidValue(): Any? {
        val sdk = params.mediatorExtraData.sdk
        // Dispatch on the AdSdk ordinal of the mediator
        return when (sdk.ordinal) {
            // These ordinals resolve revenue from the ad object with the Chartboost config's md
            // value, which is null when no config is registered.
            3, 4, 31, 33 -> {
                RevenueHelper.resolve(params.adObject, chartboostConfig?.genericDetails?.md)
            }

            46 -> {
                loadFromCache()
            }

            else -> {
                // Any other ordinal returns the raw ad object unchanged.
                params.adObject
            }
        }
    }

    /**
     * Mutates the session: isLoaded and rawAd follow whether a bid response exists. Revenue is
     * then resolved the same way whatever the outcome.
     */
    fun loadFromCache(): Any? {
        MaxMediationHelper.getBidResponse(params.adObject)?.let {
            params.isLoaded = true
            params.rawAd = it
        } ?: run {
            params.isLoaded = false
            params.rawAd = null
        }
        return RevenueHelper.resolve(params.adObject, chartboostConfig?.genericDetails?.md)
    }

    override fun buildNetworkList(): Nothing? {
        return null
    }

    override fun getParams(): MediationAdSession {
        return params
    }

    /**
     * Fetched from the registry on each access; it is null if the entry is not a ChartboostConfig.
     */
    val chartboostConfig: ChartboostConfig?
        get() = AdSdkRegistry.instance().get(
            AdSdk.CHARTBOOST,
            AdFormat.INTERSTITIAL
        ) as? ChartboostConfig
}
