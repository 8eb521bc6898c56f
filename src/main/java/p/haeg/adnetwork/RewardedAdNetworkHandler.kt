/*
 * Resolves the real rewarded ad object behind a mediation session, with one strategy per mediating
 * SDK. MAX yields a GAM RewardedAd and MESON an AdMob RewardedAd. LEVELPLAY yields bidding server
 * data or an adapter found by reflection. Other SDKs use the session's ad object as is. Most
 * lookups first check that the needed class is on the classpath and give null if it is not.
 * Bidding lookups write their result into the session's isLoaded and rawAd rather than returning
 * it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay

class RewardedAdNetworkHandler(
    override val params: MediationAdSession
) : AdLoadResult() {

    /**
     * Chains lookups: AdMob adapter, its listener, the BaseAdAdapter inside that listener, that
     * adapter's own AdMob adapter, then the first ad in its mAdUnitIdToAd map. Any missing link
     * yields null.
     */
    private fun getBaseAdAdapterAds(ad: Any?): Any? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")) return null
        return getAdMobAdapter(ad)
            ?.let { ReflectionHelper.findObjectOfClass(BaseAdAdapter::class.java, it.getAdapterListener(), 0) }
            ?.let { getAdMobAdapter(it) }
            ?.let { ReflectionUtils.getFieldValueAt(it, "mAdUnitIdToAd", 0, Map::class.java) }
            ?.let { it.values.firstOrNull() }
    }

    /**
     * Finds the object tagged AdMob and takes its rewardedVideo adapter. If that key is absent, it
     * tries the LevelPlay REWARDED key, but only when that enum class is present.
     */
    private fun getAdMobAdapter(ad: Any?): Any? =
        ad?.let {
            ReflectionHelper.findObject(ad, "AdMob", 0)
                ?.let { adData ->
                    ReflectionUtils.getFieldValue(adData.adObject, "mAdUnitAdapters", Map::class.java)
                        ?.let { adapters ->
                            adapters["rewardedVideo"]
                                ?: (if (AdUtils.isClassAvailable("com.unity3d.mediation.LevelPlay\$AdFormat"))
                                    adapters[LevelPlay.AdFormat.REWARDED] else null)
                        }
                }
        }

    /**
     * Takes the first value of the mAdUnitIdToListener map found by the field lookup and passes it
     * through unwrapWeakRef.
     */
    private fun Any.getAdapterListener(): Any? =
        ReflectionUtils.getFieldValueAt(this, "mAdUnitIdToListener", 2, Map::class.java)
            ?.let { it.values.firstOrNull() }
            ?.let { MediationAdHelper.unwrapWeakRef(it) }

    override fun resolveAdObject(): Any? = when (params.mediatorExtraData.sdk) {
        AdSdk.MAX -> getGamRewardedAd()
        AdSdk.MESON -> getAdMobRewardedAd()
        AdSdk.LEVELPLAY -> resolveBidding()
        else -> params.adObject
    }

    /**
     * Decides whether bidding data belongs to this session. It matches when the data's zoneId
     * equals the session's mediationId or placementId, or when its serverData contains the
     * session's auctionId. For example, zoneId "123" with placementId "123" matches regardless of
     * serverData. Anything that is not an AdData, or a missing AdData class, gives false.
     */
    private fun isCorrectAdData(identificationData: Any?): Boolean {
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = identificationData as? AdData
            if (adData != null) {
                // The serverData check below applies only when the mediator's json carries an
                // auctionId.
                val auctionId = params.mediatorExtraData.json?.optString("auctionId") ?: ""
                val config = adData.configuration
                val id = config?.get("zoneId") as? String
                val serverData = adData.serverData
                val isEqualPlacementId =
                    id == params.mediatorExtraData.mediationId || id == params.mediatorExtraData.placementId
                val isEqualRef = (auctionId.isNotEmpty() && serverData != null && serverData.contains(auctionId))
                return isEqualPlacementId || isEqualRef
            }
        }
        return false
    }

    override fun createAdapter() = RewardedAdNetworkAdapter(params)

    override fun getFallbackAd(): Nothing? = null

    /**
     * Uses the LevelPlay ad's adId as the auction id to find the adapter map. It then unwraps the
     * adapterBaseInterface of the first entry whose key holds both that id and the rewarded
     * UnityAds marker.
     */
    private fun getLevelPlayAd(): Any? {
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            val ad = MediationAdHelper.toLevelPlayAdInfo(params.adObject)
            val auctionId = ad?.adId
            if (auctionId != null) {
                val adapters =
                    ObjectSearch.findInAdapter(MediationAdHelper.resolveAdapter(), auctionId, 0)?.value as Map<*, *>?
                if (adapters != null) {
                    // Keeps only the UnityAds rewarded adapter entries of this ad
                    val listAdData =
                        adapters.filter {
                            it.key.toString().contains(auctionId) &&
                                    it.key.toString().contains("rewardedVideo-UnityAds")
                        }
                    val value = listAdData.values.firstOrNull() as AdapterBaseWrapper
                    return MediationAdHelper.unwrapWeakRef(value.adapterBaseInterface)
                }
            }
        }
        return null
    }

    private fun getGamRewardedAd(): Any? =
        if (AdUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // The GAM rewarded adapter's config supplies the search policy; a null config gives a
            // null policy.
            val policy =
                (AdSdkRegistry.getInstance().getAdapter(AdSdk.GAM, AdFormat.REWARDED) as GamRewardedAdapter)
                    .config?.md
            ReflectionHelper.findObjectWithPolicy(
                ReflectionId.GAM_REWARDED_OBJECT, RewardedAd::class.java, params.adObject, policy
            )
        } else null

    private fun getAdMobRewardedAd(): Any? =
        if (AdUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // Searches the ad object directly for a RewardedAd, with no config policy.
            ReflectionHelper.findObjectOfClass(
                RewardedAd::class.java, params.adObject, 3
            )
        } else null

    /**
     * With a tracker, bidding data is searched only when the tracker has no raw tag, and the
     * UnityAds adapter lookup is returned either way. Without a tracker, a bidding ad's data goes
     * into session state and the method returns wrapBiddingData's result. Other ads take the AdMob
     * path through the resolved adapter.
     */
    private fun resolveBidding(): Any? {
        if (params.hasTracker()) {
            // Comparing with false keeps this branch off when the tracker itself is null.
            if (params.tracker?.hasRawTag() == false && MediationAdHelper.isBiddingAd(params.adObject)) {
                MediationAdHelper.findServerData(params.adObject, ::isCorrectAdData)
                    .wrapBiddingData()
            }
            return getLevelPlayAd()
        } else {
            return if (MediationAdHelper.isBiddingAd(params.adObject)) {
                MediationAdHelper.findServerData(params.adObject, ::isCorrectAdData)
                    .wrapBiddingData()
            } else {
                getBaseAdAdapterAds(MediationAdHelper.resolveAdapter())
            }
        }
    }

    // Marks the session as loaded with the found bidding data, or resets it when none was found
    private fun Any?.wrapBiddingData() = safeRun {
        this?.let {
            params.isLoaded = true
            params.rawAd = it
        } ?: run {
            params.isLoaded = false
            params.rawAd = null
        }
        null
    }
}
