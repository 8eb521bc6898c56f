/*
 * Resolves the rewarded ad object for a mediated session, choosing a path by the mediating SDK.
 * MAX, AdMost and Gravite search the ad object for an AdMob rewarded instance. For LevelPlay,
 * sessions with a tracker first record matching bidding AdData through runBidding and then look up
 * the loaded ad in the adapter's payload map. Sessions without a tracker walk from the adapter
 * through its listener to a second adapter's mAdUnitIdToAd map. Every other SDK gets the ad object
 * unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay
import unnamed.hb4

internal class RewardedAdAdapter3(override val params: MediationAdSession) : AdLoadResult() {

    override val extraData: Nothing? get() = null

    override fun loadAd() = when (params.mediatorExtraData.adSdk) {
        AdSdk.MAX,
        AdSdk.ADMOST,
        AdSdk.GRAVITE -> {
            loadAdMobAd()
        }

        AdSdk.LEVELPLAY -> {
            loadBiddedAd()
        }

        else -> params.adObject
    }

    override fun createRenderer(): AdNetworkAdapter2 {
        return RewardedRendererFactory().create(params)
    }

    private fun loadBiddedAd(): Any? {
        // The bidding step runs only when the tracker has no raw tag and the ad is a bidding ad.
        // Its return value is discarded, and findLevelPlayAd runs either way.
        return if (params.hasTracker()) {
            if (params.tracker?.hasRawTag() == false) {
                params.adObject.let {
                    if (MediationAdHelper.isBiddingAd(it)) {
                        val adData =
                            MediationAdHelper.findServerData(it) { adData ->
                                isCorrectAdData(adData)
                            }
                        // When no AdData passes isCorrectAdData, adData is null, so runBidding
                        // marks the session as not loaded and clears its raw ad.
                        runBidding(adData)
                    }
                }
            }
            findLevelPlayAd()
        } else {
            findAdObject(MediationAdHelper.resolveAdapter())
        }
    }

    private fun findLevelPlayAd(): Any? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            return null
        }
        val adInfo = MediationAdHelper.toLevelPlayAdInfo(params.adObject)
        val adId = adInfo?.adId
        // Without an ad id there is nothing to match payload keys against, so the lookup stops.
        if (adId == null) {
            return null
        }
        val result = ObjectSearch.findInObject(MediationAdHelper.resolveAdapter(), adId, 0)
        return (result?.payload as kotlin.collections.Map<*, *>?)?.let { payload ->
            (payload.entries.asSequence().filter {
                it.key.toString().contains(adId) &&
                        it.key.toString().contains("rewardedVideo-UnityAds") &&
                        MediationAdHelper.isLoadedSuccessfully(it.value)
            }.toList().firstOrNull()?.value).let {
                MediationAdHelper.wrapToAdapterInterface(it)
            }
        }
    }

    /**
     * Records on the session whether bidding data was found and stores it as the raw ad. The block
     * itself always yields null.
     */
    internal fun runBidding(biddingData: Any?): Any? {
        return JsonUtils2.runCatching {
            if (biddingData != null) {
                params.setLoaded(true)
                params.setRawAd(biddingData)
            } else {
                params.setLoaded(false)
                params.setRawAd(null)
            }
            null
        }
    }

    private fun loadAdMobAd(): Any? {
        if (AdUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // The search depth comes from the registered AdMob rewarded config. The method returns
            // null when the RewardedAd class is not present.
            return ReflectionHelper.findInstance(
                ReflectionId.ADMOB_REWARDED_OBJECT,
                hb4::class.java,
                params.adObject,
                (AdSdkRegistry.getInstance().findAdapter(AdSdk.ADMOB, AdFormat.REWARDED) as AdMobRewardedConfig).networkDetails?.md
            )
        }
        return null
    }

    private fun findAdObject(adapter: Any?): Any? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")) {
            return null
        }
        // Three hops, each ending in null if anything is missing: the adapter found in the
        // mediation adapter, then the BaseAdAdapter inside that adapter's listener target, then
        // the first value of its mAdUnitIdToAd map.
        val baseBidAdapter = findAdapterFromAd(adapter)
        baseBidAdapter?.let {
            val ldAdapter = findAdapterFromAd(
                ReflectionHelper.findInstanceOfType(BaseAdAdapter::class.java, findListenerTarget(it), 0)
            )
            ldAdapter?.let {
                val map = ReflectionUtils.findFieldAtDepth(it, "mAdUnitIdToAd", 0, Map::class.java)
                return map?.values?.firstOrNull()
            }
        }
        return null
    }

    private fun findAdapterFromAd(ad: Any?): Any? {
        ad?.let {
            val result = ReflectionHelper.findNamedResult(it, "AdMob", 0)
            if (result != null) {
                val map = ReflectionUtils.findField(
                    result.result, "mAdUnitAdapters", kotlin.collections.Map::class.java
                )
                if (map != null) {
                    // The "rewardedVideo" key is checked first. The LevelPlay enum key is
                    // consulted only when the LevelPlay$AdFormat class is available.
                    return (map["rewardedVideo"]
                        ?: if (AdUtils.isClassAvailable("com.unity3d.mediation.LevelPlay\$AdFormat")) {
                            map[LevelPlay.AdFormat.REWARDED]
                        } else {
                            null
                        })
                }
            }
        }
        return null
    }

    private fun findListenerTarget(adapter: Any?): Any? {
        // Searches up to depth 2 for the listener map. The first listener is then unwrapped, since
        // it may be held by a weak reference.
        val map = ReflectionUtils.findFieldAtDepth(
            adapter, "mAdUnitIdToListener", 2, Map::class.java
        )
        return (map?.values?.firstOrNull())?.let { MediationAdHelper.unwrapWeakRef(it) }
    }

    private fun isCorrectAdData(identificationData: Any?): Boolean {
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = identificationData as? AdData
            adData?.let {
                val mediationTransactionId =
                    params.mediatorExtraData.auctionData?.optString("auctionId") ?: ""
                val zoneId = adData.configuration?.get("zoneId") as? String
                val serverData: String? = it.serverData

                // Matches either by zone id or by the auction id inside the server data
                val isCorrectFormat = when {
                    zoneId == params.mediatorExtraData.placementId ||
                            zoneId == params.mediatorExtraData.instanceId -> true

                    mediationTransactionId.isNotEmpty() -> {
                        serverData?.let { data ->
                            data.contains(mediationTransactionId)
                        } ?: false
                    }

                    else -> false
                }
                if (isCorrectFormat) {
                    return true
                }
            }
        }
        return false
    }
}
