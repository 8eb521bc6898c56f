/*
 * Mediation adapter that pulls the underlying ad object and its server data out of the objects
 * held by the mediator. getAdObject branches on the session's mediator SDK. MAX uses a bid
 * response lookup; LevelPlay and ironSource search the adapter manager for a loaded adapter; any
 * other SDK gets the session's ad object back unchanged. Each branch records the loaded flag and
 * the raw ad on the shared session. The factory is created in init before setUp and is cleared by
 * release, after which createAdapter returns null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlayAdInfo

class IronSourceAdAdapter(
    override val adNetworkParams: MediationAdSession,
) : MediationAdNetworkBase() {

    private var adapterWrapper: AdNetworkFactory2?

    init {

        adapterWrapper = NetworkAdapterFactory()
        setUp()
    }

    override fun createAdapter(): AdNetworkAdapter2? {
        return adapterWrapper?.createAd(adNetworkParams)
    }

    override fun getNullView(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> resolveAdFromCache()
            AdSdk.LEVELPLAY -> fetchDefaultAd()
            AdSdk.IRONSOURCE -> fetchDefaultAd()
            else -> adNetworkParams.adObject
        }
    }

    /**
     * Only bidding ads count as loaded. The loaded flag is set to true even when no adapter
     * instance is found, in which case both the returned object and the raw ad are null.
     */
    private fun fetchDefaultAd(): Any? {
        return if (IronSourceHelper.isBiddingAd(adNetworkParams.adObject)) {
            adNetworkParams.setLoaded(true)
            findAdapterInstance().apply {
                adNetworkParams.setRawAd(extractServerData(this))
            }
        } else {
            adNetworkParams.setLoaded(false)
            null
        }
    }

    /**
     * This path always returns the session's own ad object; only the loaded flag and the raw ad
     * depend on whether a bid response was found.
     */
    private fun resolveAdFromCache(): Any? {
        val bidResponse = BidResponseResolver.getBidResponse(adNetworkParams.adObject)
        if (bidResponse != null) {
            adNetworkParams.setLoaded(true)
            adNetworkParams.setRawAd(bidResponse)
        } else {
            adNetworkParams.setLoaded(false)
            adNetworkParams.setRawAd(null)
        }
        return adNetworkParams.adObject
    }

    /**
     * Each step of the chain (ad info, then ad id, then the manager entry that holds the id, then
     * its map) returns null as soon as one link is missing. The map is cast without a type check.
     */
    private fun findAdapterInstance(): Any? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper")) return null

        val info: LevelPlayAdInfo? = IronSourceHelper.getLevelPlayAdInfo(adNetworkParams.adObject)
        val instanceId = info?.adId ?: return null
        val adapterFields = ObjectSearch.findInObject(IronSourceHelper.getAdapterManager(), instanceId, 0) ?: return null
        val adapterMap = (adapterFields.getResult() ?: return null) as Map<*, *>

        val targetEntry = adapterMap.entries
            .asSequence()
            .filter {
                // A key must contain both the instance id and "rewardedVideo-UnityAds" and its
                // adapter must be loaded; the first match wins.
                it.key.toString().contains(instanceId) &&
                        it.key.toString().contains("rewardedVideo-UnityAds") &&
                        IronSourceHelper.isLoaded(it.value)
            }
            .toList()
            .firstOrNull() ?: return null

        // The first matching entry's value is wrapped, and a null value yields null.
        return targetEntry.value?.let { IronSourceHelper.wrapAdapter(it) }
    }

    /**
     * Takes the first AdData found in the object at depth 0 and returns null when the class is
     * absent or nothing is found.
     */
    fun extractServerData(adObject: Any?): String? {
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) return null
        val data = ReflectionHelper.findObjectByType(AdData::class.java, adObject, 0)
        return data?.getServerData()
    }

    /**
     * Clearing the factory before base release stops later createAdapter calls from building new
     * adapters.
     */
    override fun release() {
        adapterWrapper = null
        super.release()
    }
}
