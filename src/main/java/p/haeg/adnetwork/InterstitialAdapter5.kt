/*
 * Resolves the actual interstitial ad object behind a mediation session by choosing a lookup
 * strategy from the mediation SDK named in the session's ad info. getAdObject dispatches: MAX,
 * ADMOST and GRAVITE use a GAM field lookup by reflection id, MESON uses a field-of-type search,
 * LEVELPLAY either runs a bid lookup or walks the LevelPlay adapter's AdMob maps, and any other
 * SDK gets the session's raw ad back. Two pieces of state are shared: the session params, which
 * the bidding path updates through fetchBidResponse, and a class-level cached ad map on
 * AdLoadResult. resolveFromAdMap writes that map and getCachedAd reads it by ad unit id.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import unnamed.InterstitialAdCore
import unnamed.LoadedAd

internal class InterstitialAdapter(
    override val params: MediationAdSession,
) : AdLoadResult() {

    override fun createAdTracker(): InterstitialAdTracker = InterstitialAdTracker(params)

    override fun getExtraAdData(): Void? = null

    /**
     * Locates the loaded interstitial depending on the mediation SDK in use.
     */
    override fun getAdObject(): Any? {
        return when (params.getAdInfo().getMediationSdk()) {
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                resolveGamInterstitial()
            }

            AdSdk.MESON -> {
                getGamInterstitial()
            }

            AdSdk.LEVELPLAY -> {
                resolveFromLevelPlay()
            }

            else -> {
                params.getAd()
            }
        }
    }

    /**
     * Records a bid on the session: a non-null response marks the ad as a bid ad and becomes the
     * ad object, while null clears both. The block itself returns null, so callers use this only
     * for its effect on params.
     */
    fun fetchBidResponse(bidResp: Any?): Any? {
        return TryCatch.tryCatchInternal {
            if (bidResp != null) {
                params.setIsBidAd(true)
                params.setAdObject(bidResp)
            } else {
                params.setIsBidAd(false)
                params.setAdObject(null)
            }
            null
        }
    }

    private fun getGamInterstitial(): Any? {
        // Unlike resolveGamInterstitial, a missing GAM class yields null here rather than the raw
        // ad.
        return if (AdUtils.isClassAvailable("com.google.android.gms.ads.admanager.AdManagerInterstitialAd"))
            ReflectionHelper.findFieldOfType(InterstitialAdCore::class.java, params.getAd(), 3)
        else null
    }

    private fun resolveFromLevelPlay(): Any? {
        // A bidding request only triggers the bid lookup and yields Unit instead of an ad.
        if (params.isBiddingRequest()) {
            requestBidding()
            return Unit
        }
        // Non-bidding LevelPlay requests search the adapter that MediationAdHelper resolves for an
        // AdMob interstitial.
        return resolveFromAdmob(MediationAdHelper.resolveAdapter())
    }

    private fun getGamConfig(): GamInterstitialConfig? {
        return AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.INTERSTITIAL) as? GamInterstitialConfig
    }

    private fun resolveGamInterstitial(): Any? {
        // Without the GMS InterstitialAd class there is nothing to look up, so the raw ad is
        // returned unchanged.
        if (!AdUtils.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return params.getAd()
        }
        // The last argument is null when no GAM interstitial config is registered or the config
        // has another type.
        return ReflectionHelper.findFieldById(
            ReflectionId.GAM_INTERSTITIAL_OBJECT,
            LoadedAd::class.java,
            params.getAd(),
            getGamConfig()?.getAdNetworksDetails()?.md
        )
    }

    private fun resolveFromAdmob(adObject: Any?): Any? {
        // A map cached by an earlier call is tried first, so a hit for this ad unit id skips all
        // reflection.
        if (AdLoadResult.getCachedAdMap() != null) {
            getCachedAd()?.let { return it }
        }
        if (adObject != null) {
            val adapterHolder = ReflectionHelper.findByNetworkName(adObject, "AdMob", 8)
            if (adapterHolder != null) {
                val adapters = FieldAccessor.getField(adapterHolder.getTarget(), "mAdUnitAdapters", Map::class.java)
                val unitAdapter = adapters?.get("interstitial")
                if (unitAdapter != null) {
                    // The per-unit ad map is tried first; an empty map or a miss falls through to
                    // the listener map at the next step.
                    val adMapID = FieldAccessor.getFieldWithDepth(unitAdapter, "mAdUnitIdToAd", 2, Map::class.java)
                    if (adMapID != null) {
                        adMapID.takeIf { it.isNotEmpty() }?.let { ad ->
                            resolveFromAdMap(ad)?.let { return it }
                        }
                    }
                    return resolveFromAdapter(unitAdapter)
                }
            }
        }
        return null
    }

    private fun resolveFromAdMap(data: Map<*, *>?): Any? {
        // The cast is unchecked, so any non-null map is cached as-is and replaces the previous
        // one, including when it misses. Later getCachedAd calls therefore see whichever map was
        // written last.
        @Suppress("UNCHECKED_CAST")
        AdLoadResult.setCachedAdMap(data as? Map<String, Any?>)
        // Null when the cache has no entry for this ad unit id, so the caller can try the next map.
        return getCachedAd()
    }

    private fun resolveFromAdapter(adapter: Any?): Any? {
        val listeners = FieldAccessor.getFieldWithDepth(adapter, "mAdUnitIdToListener", 2, Map::class.java)
        if (listeners != null) {
            return resolveFromAdMap(listeners)
        }
        return null
    }

    /**
     * Acts only on bidding ads that have backfill values not yet processed; null backfill values
     * make this a no-op.
     */
    private fun requestBidding() {
        if (MediationAdHelper.isBiddingAd(params.getAd())) {
            params.getBackfillValues()?.let { backFillAdNetworkValues ->
                if (backFillAdNetworkValues.isProcessed()) {
                    return
                }
                fetchBidResponse(MediationAdHelper.findServerData(params.getAd(), ::isCorrectAdData))
            }
        }
    }

    /**
     * Used as the filter for findServerData. For example, with auctionId "a1" and serverData
     * containing "a1", this returns true even if zoneId matches neither id. An empty auctionId
     * disables that test, so it cannot match every payload.
     */
    private fun isCorrectAdData(dataObject: Any?): Boolean {
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            val adData = dataObject as? AdData
            if (adData != null) {
                val auctionId =
                    params.getAdInfo().getExtraData()?.optString("auctionId")
                        ?: ""
                val zoneId = adData.configuration?.get("zoneId") as? String
                val serverData = adData.serverData
                val zoneMatch = zoneId == params.getAdInfo().getAdUnitId() || zoneId == params.getAdInfo().getPlacementId()
                val serverDataMatch = auctionId.isNotEmpty() && serverData != null && serverData.contains(auctionId)
                if (zoneMatch || serverDataMatch) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * The cached value is looked up by ad unit id and passed through getAdFromReference before it
     * is returned.
     */
    private fun getCachedAd(): Any? {
        val cachedAdMap = AdLoadResult.getCachedAdMap()
        return MediationAdHelper.getAdFromReference(cachedAdMap?.get(params.getAdInfo().getAdUnitId()))
    }
}
