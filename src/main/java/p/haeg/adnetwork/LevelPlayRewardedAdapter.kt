/*
 * Finds the underlying rewarded ad object for a mediation session and derives a creative id from
 * it. findAdObject chooses a strategy by the session's SDK: several mediators go through
 * VungleAdLoader, LevelPlay and IronSource walk the mediation SDK's adapter internals by
 * reflection, and any other SDK returns the session's ad object unchanged. For LevelPlay bidding
 * ads, the walk goes from the resolved summary to the "Vungle" holder, then to its mAdUnitAdapters
 * map, the rewarded adapter and its mPlacementIdToListener map. loadAdObject writes isLoaded and
 * creativeId back into the shared session.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay

class LevelPlayRewardedAdapter(override val adNetworkParams: MediationAdSession) : AdObjectProvider() {

    override fun getAdViewRef() : Void? {
        return null
    }

    override fun createListener() : AdNetworkAdapter2? {
        return RewardedAdapterFactory2().createAdapter(adNetworkParams)
    }

    /**
     * MediationAdHelper searches the object's server data and accepts a candidate only when
     * isCorrectAdData matches it.
     */
    fun extractCreativeId(adObject: Any?) : String? {
        return MediationAdHelper.findServerData(adObject) {
            isCorrectAdData(it)
        }
    }

    private fun isCorrectAdData(adObject: Any?): Boolean {
        // The class check comes first, so AdData is referenced only when that class can be loaded;
        // otherwise the result is false.
        if (isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = adObject as? AdData
            if (adData != null) {
                val auctionId = adNetworkParams.adData.json?.optString("auctionId") ?: ""
                val host = (adData.configuration?.get("PlacementId") as? String)
                val serverData = adData.serverData

                // Matches when the configured PlacementId equals the session's mediation id, or
                // when the auction id is non-empty and the server data ends with it; for example,
                // auctionId "a1" matches serverData "xyz_a1". The length check stops an empty
                // auction id from matching by suffix, because every string ends with an empty one.
                return (host == adNetworkParams.adData.mediationId)
                        || auctionId.length > 0 && serverData != null && serverData.endsWith(auctionId)
            }
        }

        return false
    }

    override fun findAdObject() : Any? {
        return when (adNetworkParams.adData.sdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> VungleAdLoader.loadBaseAd(
                adNetworkParams.adObject,
                com.mibefen.sdk.engine.adformat.AdFormat.REWARDED,
                ReflectionId.VUNGLE_REWARDED_OBJECT
            )

            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> loadAdObject()

            else -> adNetworkParams.adObject
        }
    }

    private fun loadAdObject(): Any? {
        // Only bidding ads are searched; for any other ad, isLoaded is set to false and null is
        // returned.
        if (MediationAdHelper.isBiddingAd(adNetworkParams.adObject)) {
            adNetworkParams.isLoaded = true
            val placementListener = findPlacementListener()
            // Prefers a creative id found on the placement listener and falls back to searching
            // the session's ad object itself.
            adNetworkParams.creativeId = extractCreativeId(placementListener)
                ?: extractCreativeId(adNetworkParams.adObject)
            return placementListener
        } else adNetworkParams.isLoaded = false

        return null
    }

    private fun findPlacementListener(): Any? {
        // Each reflective step yields null on a miss, and a null at any step makes the method
        // return null.
        val adSourceSummary = MediationAdHelper.resolveAdapter() ?: return null
        val adapterHolder = ReflectionHelper.findNamedHolder(
            adSourceSummary,
            "Vungle", 0
        )
        val unitAdapters = adapterHolder?.let {
            ReflectionUtils.getSuperFieldValue(
                it.adapter,
                "mAdUnitAdapters",
                Map::class.java
            )
        }
        // Older SDKs key the adapters by name, newer ones by LevelPlay.AdFormat
        val adapterObject = when {
            unitAdapters == null -> null
            else -> unitAdapters["rewardedVideo"]
                ?: if (isClassAvailable("com.unity3d.mediation.LevelPlay\$AdFormat")) {
                    // The LevelPlay.AdFormat key is tried only when the "rewardedVideo" lookup
                    // gave null and that class is present.
                    unitAdapters[LevelPlay.AdFormat.REWARDED]
                } else null
        }

        val placementListeners = adapterObject?.let {
            ReflectionUtils.getDeclaredFieldValue(
                it,
                "mPlacementIdToListener",
                Map::class.java
            )
        }

        // Only the first map value in iteration order is used, even when several placements are
        // registered; it is passed through unwrapWeakRef before being returned.
        return placementListeners?.values?.firstOrNull()?.let {
            MediationAdHelper.unwrapWeakRef(it)
        }
    }
}
