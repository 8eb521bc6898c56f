/*
 * Resolves the ad object to inspect for a mediated ad session, choosing a path by the mediator SDK
 * recorded in the session. For LevelPlay and ironSource bidding ads, a loaded rewarded-video
 * adapter entry is matched by ad id, and its server data becomes the session's rawAd. For MAX, the
 * bid response is stored instead. Each of these paths also writes the session's loaded flag.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

class LevelPlayAdAdapter(val adNetworkParams: MediationAdSession) : AdLoadResult() {

    /**
     * Returns null when the AdData class is not on the runtime classpath. Otherwise it returns the
     * server data of the AdData found in adObject, or null when none is found.
     */
    fun extractServerData(adObject: Any?): String? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return null
        }
        return ReflectionHelper.findObject(
            AdData::class.java,
            adObject,
            0
        )?.getServerData()
    }

    override fun createNetwork(): AdNetworkAdapter2 {
        return IronSourceAdNetworkFactory().createAdNetwork(getParams())
    }

    override fun resolveAdObject(): Any? {
        // LEVELPLAY and IRONSOURCE take the same path; any other SDK gets the session's adObject
        // unchanged.
        return when (getParams().mediatorExtraData.sdk) {
            AdSdk.LEVELPLAY -> {
                loadAdapterObject()
            }

            AdSdk.IRONSOURCE -> {
                loadAdapterObject()
            }

            AdSdk.MAX -> {
                resolveBiddingObject()
            }

            else -> getParams().adObject
        }
    }

    override fun getParams(): MediationAdSession {
        return adNetworkParams
    }

    override fun getAdView(): Void? {
        return null
    }

    fun loadAdapterObject(): Any? {
        if (LevelPlayAdHelper.isBiddingAd(getParams().adObject)) {
            getParams().loaded = true
            return createLevelPlayAdObject().also {
                // rawAd is taken from the created object, so it is null when creation yields null
                // while loaded stays true.
                getParams().rawAd = extractServerData(it)
            }
        }
        // A non-bidding ad marks the session not loaded and returns Unit rather than an ad object.
        getParams().loaded = false
        return Unit
    }

    fun createLevelPlayAdObject(): Any? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) {
            return null
        }

        // Takes the ad id from the LevelPlay ad info and finds a map under it in the resolved
        // adapter. It picks the first entry whose key contains the id, ends with
        // "rewardedVideo-IronSource" and reports a successful load, then wraps that entry's value.
        // A miss at any step gives null.
        return LevelPlayAdHelper.toLevelPlayAdInfo(getParams().adObject)?.adId?.let { adId ->
            ObjectSearch.findInObject(LevelPlayAdHelper.resolveAdapter(), adId, 2)?.value?.let {
                val map = it as Map<*, *>
                val entry = map.asSequence().filter { innerEntry ->
                    innerEntry.key.toString().contains(adId) &&
                            innerEntry.key.toString().endsWithSequence("rewardedVideo-IronSource") &&
                            LevelPlayAdHelper.isLoadedSuccessfully(innerEntry.value)
                }.firstOrNull()
                entry?.value?.let { value -> LevelPlayAdHelper.wrapToAdapterInterface(value) }
            }
        }
    }

    fun resolveBiddingObject(): Any? {
        // A bid response marks the session loaded and becomes rawAd; without one, loaded is false
        // and rawAd is cleared. Either way, the unchanged adObject is returned.
        MaxMediationHelper.getBidResponse(getParams().adObject)?.let {
            getParams().loaded = true
            getParams().rawAd = it
        } ?: run {
            getParams().loaded = false
            getParams().rawAd = null
        }
        return getParams().adObject
    }
}
