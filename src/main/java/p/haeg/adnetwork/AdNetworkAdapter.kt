/*
 * Works out, for one mediated ad session, which object identifies the served ad, choosing the
 * route by the mediation SDK in the session's extra data. For MAX it records server data and
 * returns the ad object. For IronSource and LevelPlay it runs an extractor and then looks the ad
 * up in a demand-source map, either cached or read by reflection. Each extraction writes
 * isAdLoaded and serverData on the shared session object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk.IRONSOURCE
import com.mibefen.sdk.engine.AdSdk.LEVELPLAY
import com.mibefen.sdk.engine.AdSdk.MAX
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData

internal class AdNetworkAdapter(private val adNetworkParams: MediationAdSession) :
    ResultWithParams<MediationAdSession, IAdNetworkAdapter, Void?>() {

    override fun getParams(): MediationAdSession {
        return adNetworkParams
    }

    /**
     * Builds a new adapter from the factory on every read rather than keeping one.
     */
    override val adNetwork: IAdNetworkAdapter
        get() = AdapterFactory2().create(getParams())

    override fun getExtraResult(): Void? {
        return null
    }

    /**
     * Predicate for the IronSource extractor. An AdData matches when its configured
     * demandSourceName equals "IronSource_" plus the ad unit id, or when a non-empty auctionId
     * from the extra data occurs in its serverData. With unit id 42, for example, the name must be
     * IronSource_42. Input that is not AdData, or a missing AdData class, gives false.
     */
    private fun isCorrectAdData(
        identification: Any?,
    ): Boolean {
        val classAvailable = isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")
        var correctAd = false
        if (classAvailable) {
            val adData = identification as? AdData

            if (adData != null) {
                val fullIdName = "IronSource_" + getParams().mediatorExtraData.adUnitId()

                val auctionId: String =
                    getParams().mediatorExtraData.extraData()?.optString("auctionId") ?: ""

                val demandSourceName = adData.configuration?.get("demandSourceName") as? String
                val serverData = adData.serverData

                val configDemandMatch = demandSourceName == fullIdName
                val serverDataMatch = auctionId.isNotEmpty() && serverData != null &&
                        serverData.contains(auctionId)

                correctAd = configDemandMatch || serverDataMatch
            }
        }
        return correctAd
    }

    override val result: Any?
        get() {
            return when (getParams().mediatorExtraData.mediationSdk()) {
                MAX -> extractMaxServerData()
                IRONSOURCE, LEVELPLAY -> getIronSourceAd()
                else -> getParams().adObject
            }
        }

    private fun getIronSourceAd(): Any? {
        return extractIronSourceServerData() ?: findInDemandSourceMap()
    }

    /**
     * The block yields null, so this step acts through its effect on isAdLoaded and serverData,
     * and the ad itself comes from the demand-source lookup.
     */
    private fun extractIronSourceServerData(): Any? = SafeExecutor.execute {
        IronSourceServerDataExtractor.extract(getParams().adObject, ::isCorrectAdData)?.let {
            getParams().isAdLoaded = true
            getParams().serverData = it
        } ?: run {
            getParams().isAdLoaded = false
            getParams().serverData = null
        }
        null
    }

    // Uses the cached demand source map first, otherwise reads it from the IronSource instance by reflection
    private fun findInDemandSourceMap(): Any? {
        ResultWithParams.demandSourceMap?.get(getParams().mediatorExtraData.adUnitId())?.let {
            return it
        }
        getParams().adObject?.let { adObject ->
            FieldSearcher.find(adObject, "IronSource", 4)?.let { searchResult ->
                ReflectionUtils.getFieldValue(searchResult.value(), "mDemandSourceToISAd", 0, Map::class.java)
                    ?.let { demandSourceToAd ->
                        return SafeExecutor.execute {
                            // The reflected map is stored in the cache on ResultWithParams, shared
                            // by all adapters, before the lookup; a map that fails the cast leaves
                            // that cache null.
                            @Suppress("UNCHECKED_CAST")
                            ResultWithParams.demandSourceMap = demandSourceToAd as? Map<String, Any>
                            demandSourceToAd["IronSource_" + getParams().mediatorExtraData.adUnitId()]
                        }
                    }
            }
        }
        return null
    }

    /**
     * The ad object is returned whatever the extractor finds; only the loaded flag and server data
     * depend on the extraction.
     */
    private fun extractMaxServerData(): Any? {
        MaxServerDataExtractor.extract(getParams().adObject)?.let {
            getParams().isAdLoaded = true
            getParams().serverData = it
        } ?: run {
            getParams().isAdLoaded = false
            getParams().serverData = null
        }
        return getParams().adObject
    }
}
