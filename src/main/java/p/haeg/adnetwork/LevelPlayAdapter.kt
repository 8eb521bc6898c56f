/*
 * For LevelPlay and IronSource sessions, finds the ad's adapter by searching the mediation adapter
 * for a loaded Fyber rewarded entry that matches the ad's id. Other SDKs keep the session ad
 * object. Ad instances always come from FyberRewardedFactory, and no network details are produced.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

internal class LevelPlayAdapter(
    override val params: MediationAdSession
) : BaseAdapter() {

    override fun resolveAdObject(): Any? {
        return when (params.config.sdk) {
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> loadLevelPlayAd()
            else -> params.adObject
        }
    }

    override fun createAdInstance(): AdNetworkAdapter2 {
        return FyberRewardedFactory().create(params)
    }

    override fun createAdNetworkDetails(): Nothing? {
        return null
    }

    private fun loadLevelPlayAd(): Any? {
        // Returns null before any reflection when the IronSource wrapper class is absent.
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            return null
        }
        var resultAdapter: Any? = null
        val levelPlayAdapterHelper = MediationAdHelper
        val adInfo = levelPlayAdapterHelper.toLevelPlayAdInfo(params.adObject)
        val adId = adInfo?.adId
        // Without an ad id there is nothing to match, so null is returned.
        if (adId == null) {
            return resultAdapter
        }
        // The found value is cast to Map. An entry is chosen when its key contains both the ad id
        // and "rewardedVideo-Fyber" and its value reports a successful load. For example, with ad
        // id "abc", the key "abc_rewardedVideo-Fyber" matches.
        ObjectSearch.findInObject(levelPlayAdapterHelper.resolveAdapter(), adId, 0)?.value?.let { result ->
            // First loaded Fyber rewarded entry belonging to this ad
            (result as Map<*, *>).asSequence()
                .filter { entry ->
                    val key = entry.key.toString()
                    key.contains(adId) && key.contains("rewardedVideo-Fyber") && levelPlayAdapterHelper.isLoadedSuccessfully(entry.value)
                }
                .toList().firstOrNull()?.let { entry ->
                    resultAdapter = levelPlayAdapterHelper.wrapToAdapterInterface(entry)
                    // If wrapping the whole entry fails, the entry's value is wrapped and returned
                    // straight from loadLevelPlayAd, even when that also gives null.
                    if (resultAdapter == null) {
                        return levelPlayAdapterHelper.wrapToAdapterInterface(entry.value)
                    }
                }
        }

        // Null when the search found nothing or no entry matched.
        return resultAdapter
    }

}
