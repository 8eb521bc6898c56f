/*
 * Resolves the AdMob interstitial object behind a mediated ad session, choosing the lookup path
 * from the mediator SDK recorded in params. MAX, ADMOST and GRAVITE go through
 * ReflectionHelper.getObject, using details from the AdMob interstitial config. LEVELPLAY either
 * records bidding server data on the session or searches the mediator's AdMob adapter maps. Any
 * other SDK gets the raw adObject back. The map searches share AdLoadResult.adCache: findAdInMap
 * stores a map there, and getCachedAd reads the entry keyed by the session's mediationId, so a map
 * cached by an earlier search is tried first.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import unnamed.cd2

internal class AdMobInterstitialAdapter(
    override val params: MediationAdSession
) : AdLoadResult() {

    override fun getNullAd() = null

    override fun createAdapterFactory() =
        AdapterFactory4().createAdapter(params)

    override fun getAdByAdSdk(): Any? {
        return when (params.mediatorExtraData.sdk) {
            AdSdk.MAX -> getAdMobInterstitialObject()
            AdSdk.ADMOST -> getAdMobInterstitialObject()
            AdSdk.GRAVITE -> getAdMobInterstitialObject()
            // LEVELPLAY can yield Unit instead of an ad, because the tracker path only updates
            // params.isLoaded and params.rawAd.
            AdSdk.LEVELPLAY -> getAdOrLoad()
            else -> params.adObject
        }
    }

    private fun getAdOrLoad(): Any? {
        return if (params.hasTracker()) {
            loadBiddingAd()
            // Unit is non-null, so callers see a value even though no ad object is returned on
            // this path.
            Unit
        } else {
            val adapter = MediationAdHelper.resolveAdapter()
            findAd(adapter)
        }
    }


    private fun getAdMobInterstitialObject(): Any? {
        // Without the Google interstitial class on the classpath, the raw adObject is returned
        // unchanged rather than null.
        if (!AdUtils.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) return params.adObject

        // A missing config or missing ad object details passes 0 as the last argument.
        return ReflectionHelper.getObject(ReflectionId.ADMOB_INTERSTITIAL_OBJECT, cd2::class.java, params.adObject, getInterstitialConfig()?.getAdObjectDetails()?.getMd() ?: 0)
    }

    /**
     * The safe cast gives null both when no config is registered and when the registered one is of
     * another type.
     */
    protected fun getInterstitialConfig(): AdSdkConfig? {
        return AdSdkRegistry.getInstance().getConfig(
            AdSdk.ADMOB, AdFormat.INTERSTITIAL
        ) as? AdSdkConfig
    }

    @Suppress("UNCHECKED_CAST")
    private fun findAdInMap(adapters: Map<*, *>?): Any? {
        // This replaces the shared cache map on each call, so any later getCachedAd reads this
        // map; the unchecked cast does not check key or value types.
        AdLoadResult.adCache.setAdMap(adapters as? Map<String, Any>)
        val cachedAd = getCachedAd()
        if (cachedAd == null) return null
        return cachedAd
    }

    private fun findAd(adView: Any?): Any? {
        // A map cached by an earlier search is tried first, and a miss falls through to the
        // reflective walk.
        if (AdLoadResult.adCache.getAdMap() != null) {
            val cachedAd = getCachedAd()
            if (cachedAd != null) return cachedAd
        }
        if (adView != null) {
            // When the config or its adapter details are absent, the third argument to findByName
            // defaults to 8.
            val adUnitIdToAdField = getInterstitialConfig()?.getAdapterDetails()?.getMd()
            val adapterField =
                ReflectionHelper.findByName(adView, "AdMob", adUnitIdToAdField ?: 8)
            // The walk goes from the AdMob adapter to its mAdUnitAdapters map, then the
            // "interstitial" entry, then its mAdUnitIdToAd map; a missing link at any step ends in
            // null.
            adapterField?.let { adMobAdapter ->
                ReflectionUtils.getField(
                    adMobAdapter.instance, "mAdUnitAdapters", Map::class.java
                )?.let { adUnitAdapters ->

                    adUnitAdapters["interstitial"]?.let { interstitialAdapter ->
                        ReflectionUtils.findField(interstitialAdapter, "mAdUnitIdToAd", 2, Map::class.java)?.let {
                            // If the ad map is empty or missing, or has no match, the search falls
                            // back to the adapter's mAdUnitIdToListener map.
                            if (it.isNotEmpty()) {
                                findAdInMap(it)?.let { ad -> return ad }
                            }
                        }
                        return findAdInAdapter(interstitialAdapter)
                    }
                }
            }
        }
        return null
    }

    private fun getCachedAd(): Any? {
        // The entry is looked up by the session's mediationId and passed through
        // MediationAdHelper.unwrapWeakRef before being returned.
        return MediationAdHelper.unwrapWeakRef(AdLoadResult.adCache.getAdMap()?.get(params.mediatorExtraData.mediationId))
    }

    private fun findAdInAdapter(adapter: Any?): Any? {
        return ReflectionUtils.findField(
            adapter, "mAdUnitIdToListener", 2, Map::class.java
        )?.let { map -> findAdInMap(map) }
    }

    private fun loadBiddingAd() {
        // Only bidding ads whose tracker has no raw tag yet are resolved; otherwise the session's
        // isLoaded and rawAd stay untouched.
        if (MediationAdHelper.isBiddingAd(params.adObject)) {
            params.tracker?.let { tracker ->
                if (!tracker.hasRawTag()) {
                    getBiddingAd(
                        MediationAdHelper.findServerData(params.adObject, ::isCorrectAdData))
                }
            }
        }
    }

    /**
     * The block's own value is always null and is not used by loadBiddingAd. The effect is on
     * params: found server data sets isLoaded true and rawAd to that data, while none sets
     * isLoaded false and rawAd null.
     */
    private fun getBiddingAd(adData: Any?): Any? =
        JsonUtils2.runCatching {
            adData?.let { serverData ->
                params.isLoaded = true
                params.rawAd = serverData
            } ?: run {
                params.isLoaded = false
                params.rawAd = null
            }
            null
        }


    /**
     * The data matches when its zoneId equals the session's mediationId or placementId, or when a
     * non-empty auctionId occurs in the server data. For example, auctionId "a1" and server data
     * "x-a1-y" match even when zoneId differs.
     */
    private fun isCorrectAdData(obj: Any?): Boolean {
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")){
            val adData = obj as? AdData
            adData?.let { adData ->
                val auctionId = (params.mediatorExtraData.json?.optString("auctionId") ?: "")
                val zoneId = adData.getConfiguration()?.get("zoneId") as? String
                val placementId = adData.getServerData()
                val zoneIdCheck = zoneId == params.mediatorExtraData.mediationId ||
                        zoneId == params.mediatorExtraData.placementId
                val placementIdCheck = auctionId.isNotEmpty() &&
                        placementId != null &&
                        placementId.contains(auctionId)
                if (zoneIdCheck || placementIdCheck) return true
            }
        }
        return false
    }

}
