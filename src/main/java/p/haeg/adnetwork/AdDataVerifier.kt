/*
 * Extracts the ad object and bid payload for one mediated ad session. getAdObject picks a path by
 * mediator SDK. The MAX and IronSource/LevelPlay paths record on the shared session whether bid
 * data was found (isLoaded) and what it was (rawAd). The IronSource path passes isCorrectAdData to
 * a helper as the test that selects the matching AdData. Adapters come from a factory that release
 * drops.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import unnamed.StringUtils

class AdDataVerifier(override val adNetworkParams: MediationAdSession) :
    AdLoadResult<Any?>() {

    private var loader: AdAdapterFactory? = AdDataAdapterFactory()
    /**
     * Property initializers run before init, so loader is already set when this read of the
     * inherited adAdapter happens during construction.
     */
    init {
        adAdapter
    }

    override fun createAdAdapter(): AdNetworkAdapter? {
        // Returns null once release has cleared loader.
        return loader?.createAdapter(adNetworkParams)
    }

    override fun release() {
        loader = null
        super.release()
    }

    override fun createAdContainer() = null

    override fun getAdObject() = when (adNetworkParams.mediatorExtraData.sdk) {
        AdSdk.MAX -> loadMaxAdObject()
        AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> loadAdObject()
        else -> adNetworkParams.adObject
    }

    private fun loadAdObject(): Any? {
        return JsonUtils.runCatching<Any?> {
            MediationAdHelper.instance.findServerDataIfBidding(
                this.adNetworkParams.adObject,
                ::isCorrectAdData
            )?.let {
                adNetworkParams.isLoaded = true
                adNetworkParams.rawAd = it
            } ?: run {
                adNetworkParams.isLoaded = false
                adNetworkParams.rawAd = null
            }
            // The block itself yields null. The data it finds is kept only in isLoaded and rawAd.
            null
        }
    }

    private fun loadMaxAdObject(): Any? {
        MaxMediationHelper.getBidResponse(adNetworkParams.adObject)?.let {
            adNetworkParams.isLoaded = true
            adNetworkParams.rawAd = it
        } ?: run {
            adNetworkParams.isLoaded = false
            adNetworkParams.rawAd = null
        }
        return adNetworkParams.adObject
    }

    fun isCorrectAdData(adInfo: Any?): Boolean {
        // The class check runs before the AdData cast, so the cast is reached only when that class
        // is present at runtime.
        if (AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            (adInfo as? AdData)?.let {
                val adParams =
                    adNetworkParams.mediatorExtraData.json?.optString("auctionId") ?: ""
                val (zoneId, serverData) = it.configuration?.get("zoneId") as? String to it.serverData

                val zoneMatches = zoneId == adNetworkParams.mediatorExtraData.mediationId ||
                        zoneId == adNetworkParams.mediatorExtraData.placementId
                // An empty auctionId turns this test off, which leaves the zoneId match as the
                // only way to return true.
                val serverDataMatches = adParams.isNotEmpty() && serverData != null &&
                        StringUtils.endsWithSequence(serverData, adParams)
                if (zoneMatches || serverDataMatches) {
                    return true
                }
            }
        }
        return false
    }
}
