/*
 * Finds the Pangle rewarded ad object behind a mediated ad. IronSource and LevelPlay walk a chain
 * of ironSource adapters through their slot listener maps. AdMob, GAM, MAX, AdMost and Gravite
 * extract a PAGRewardedAd from adObject, with a depth read from the registry's Pangle rewarded
 * config. Other SDKs get adObject back unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter
import unnamed.CollectionUtils

internal class PangleRewardedAdResolver(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun getSdkAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> {
                getPangleSlotListener()
            }
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                getPangleRewardedObject()
            }

            else -> adNetworkParams.adObject
        }
    }

    override fun createAdHolder(): PangleRewardedAdapter {
        return PangleRewardedAdapter(adNetworkParams)
    }

    override fun getEmptyAdObject(): Void? {
        return null
    }

    fun extractFirstMapValue(adapter: AbstractAdapter, property: String): Any? {
        // Returns null when the declared field is missing or not a Map; otherwise the first value
        // that CollectionUtils.firstOrNull gives.
        return FieldReflectionUtils.getDeclaredFieldValue(
            adapter,
            property,
            Map::class.java
        )?.let {
            CollectionUtils.firstOrNull(it.values)
        }
    }

    /**
     * Extracts the Pangle rewarded object from the mediated Pangle rewarded adapter
     */
    fun getPangleSlotListener(): Any? {
        // Chain: the Pangle AbstractAdapter, the first value of its mSlotIdToRewardedVideoListener
        // map, that value unwrapped from its weak reference, a BaseAdAdapter inside it, an
        // AbstractAdapter inside that, and finally the first value of its
        // mSlotIdToRewardedVideoAdListener map. A null at any step makes the result null.
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter") &&
            AdUtils.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter")
        ) {
            val pangleAdapter =
                ReflectionHelper.findAdapter<AbstractAdapter>(MediationAdHelper.resolveAdapter(), "Pangle", 0)
            val ref = pangleAdapter?.let { adapter ->
                extractFirstMapValue(
                    adapter = adapter.value as AbstractAdapter,
                    property = "mSlotIdToRewardedVideoListener"
                )
            }
            if (ref != null) {
                val pangleRewardedBaseAdapter =
                    MediationAdHelper.unwrapWeakRef(ref)
                return ReflectionHelper.extractObjectByType(
                    BaseAdAdapter::class.java,
                    pangleRewardedBaseAdapter,
                    0
                )?.let { baseAdAdapter ->
                    ReflectionHelper.extractObjectByType(AbstractAdapter::class.java, baseAdAdapter, 0)
                }
                    ?.let { baseAdapter ->
                        extractFirstMapValue(
                            adapter = baseAdapter,
                            property = "mSlotIdToRewardedVideoAdListener"
                        )
                    }
            }
        }
        // Also reached when either ironSource class is missing.
        return null
    }

    fun getPangleRewardedObject(): Any? {
        if (!AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) {
            return null
        }
        // The non-null cast throws if the registry returns another config type or null.
        val controller =
            AdSdkRegistry.getInstance()
                .getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as AdNetworkConfig7
        // MAX reads the depth from maxObject and every other SDK on this path from googleObject.
        // md!! throws when the chosen details have no md.
        val (reflectionId, fieldValue) = if (adNetworkParams.mediatorExtraData.sdk == AdSdk.MAX) {
            ReflectionId.PANGLE_MAX_OBJECT to controller.maxObject.md!!
        } else {
            ReflectionId.PANGLE_GOOGLE_OBJECT to controller.googleObject.md!!
        }

        with(ReflectionHelper) {
            return extractObject(
                reflectionId,
                PAGRewardedAd::class.java,
                adNetworkParams.adObject,
                fieldValue
            )
        }
    }
}
