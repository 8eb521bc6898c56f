/*
 * Supplies an InMobi interstitial object for a mediated session, picking the method by mediator.
 * For MAX, ADMOST, GRAVITE, MESON, ADMOB and GAM, it returns the session object if that object
 * already is an InMobiInterstitial, and otherwise builds one by reflection. For LEVELPLAY, it
 * finds a stored ad through the LevelPlay adapter's internal maps and, for bidding ads, fills the
 * session's rawAd. Most paths return null when the needed InMobi classes cannot be loaded.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay

internal class InMobiInterstitialHandler(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun createAdapter(): AdNetworkAdapter2 = InMobiAdapterFactory().create(adNetworkParams)

    override fun extraData(): Void? =
        null

    /**
     * Unlisted mediators get the session's ad object back unchanged.
     */
    override fun resolveAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> createInterstitialObjectFromMonitor()
        AdSdk.LEVELPLAY -> findInterstitialFromAdapterMaps()
        AdSdk.ADMOST, AdSdk.GRAVITE, AdSdk.MESON -> createInterstitialObject()
        AdSdk.ADMOB, AdSdk.GAM -> createInterstitialListenerObject()
        else -> adNetworkParams.adObject
    }

    /**
     * Safe cast, so a missing or different registry entry gives null, and the callers then fall
     * back to an md value of 0.
     */
    private fun getInMobiInterstitialListener(): InMobiAdapterRegistry? =
        AdSdkRegistry.getAdapter(AdSdk.INMOBI, AdFormat.INTERSTITIAL) as? InMobiAdapterRegistry

    /**
     * Walks from the LevelPlay adapter to its InMobi adapter, then to mAdUnitAdapters, then to the
     * interstitial entry. It looks first in placementToInterstitialAd and then in
     * interstitialPlacementToListenerMap. Any exception inside the chain is captured by
     * runCatching.
     */
    private fun findInterstitialFromAdapterMaps(): Any? {
        return JsonUtils2.runCatching {
            LevelPlayAdHelper.resolveAdapter()?.let { adapter ->
                ReflectionHelper.findAdapterUtil(adapter, "InMobi", 0)?.let { adAdapterUtilObj ->
                    getSuperFieldValue(adAdapterUtilObj.adapterObject, "mAdUnitAdapters", Map::class.java)?.let { mAdUnitAdapters ->
                        (mAdUnitAdapters["interstitial"] ?: mAdUnitAdapters[LevelPlay.AdFormat.INTERSTITIAL])?.let { interstitialTmp ->
                            getFieldValueAtDepth(interstitialTmp, "placementToInterstitialAd", 2, Map::class.java)?.takeIf { it.isNotEmpty() }?.let { placementToInterstitialAd ->
                                LevelPlayAdHelper.unwrapWeakRef(placementToInterstitialAd.values.first())?.let { storedInterstitialValue ->
                                    processAdData(storedInterstitialValue)
                                }
                            } ?: getFieldValueAtDepth(interstitialTmp, "interstitialPlacementToListenerMap", 0, Map::class.java)?.takeIf { it.isNotEmpty() }?.let { interstitialPlacementToListenerMap ->
                                LevelPlayAdHelper.unwrapWeakRef(interstitialPlacementToListenerMap.values.first())?.let { storedInterstitialValue ->
                                    processAdData(storedInterstitialValue)
                                }
                            } ?: LevelPlayAdHelper.resolveAdapter()
                        }
                    }
                }
            }
        }
    }

    private fun createInterstitialObject(): Any? {
        return if (AdUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            if (adNetworkParams.adObject is InMobiInterstitial) {
                adNetworkParams.adObject
            } else {
                ReflectionHelper.createInstance(
                    ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adObject,
                    getInMobiInterstitialListener()?.configDetails()?.md ?: 0
                )
            }
        } else {
            null
        }
    }

    /**
     * For ADMOB and GAM, the session object is first wrapped as an InterstitialAdEventListener
     * using the middle config's md. That listener is then wrapped as an InMobiInterstitial using
     * the main config's md. Both classes must be loadable.
     */
    private fun createInterstitialListenerObject(): Any? {
        return if (
            AdUtils.isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener") &&
            AdUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")
        ) {
            if (adNetworkParams.adObject is InMobiInterstitial) {
                adNetworkParams.adObject
            } else {
                // Unlike the other builders, this returns null when the registry has no InMobi
                // entry.
                getInMobiInterstitialListener()?.run {
                    ReflectionHelper.createInstance(
                        ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                        InMobiInterstitial::class.java,
                        ReflectionHelper.createInstance(
                            ReflectionId.INMOBI_INTERSTITIAL_MIDDLE_OBJECT,
                            InterstitialAdEventListener::class.java,
                            adNetworkParams.adObject,
                            this.middleConfigDetails()?.md ?: 0
                        ),
                        configDetails()?.md ?: 0
                    )
                }
            }
        } else {
            null
        }
    }

    private fun createInterstitialObjectFromMonitor(): Any? {
        // Parses the session's ad response before building the object, even when the InMobi class
        // is missing and null is returned.
        AdResponseParser.parseAdResponse(adNetworkParams)
        return if (AdUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            if (adNetworkParams.adObject is InMobiInterstitial) {
                adNetworkParams.adObject
            } else {
                ReflectionHelper.createInstance(
                    ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adObject,
                    getInMobiInterstitialListener()?.configDetails()?.md ?: 0
                )
            }
        } else {
            null
        }
    }

    /**
     * For bidding ads, the server data whose placementId matches the session is stored as rawAd,
     * and the session is marked loaded. The input is always returned, whether or not anything was
     * found.
     */
    private fun processAdData(identificationData: Any?): Any? {
        if (LevelPlayAdHelper.isBiddingAd(identificationData)) {
            LevelPlayAdHelper.findServerData(identificationData, ::isCorrectAdData)?.takeIf { it.isNotBlank() }?.let {
                adNetworkParams.isLoaded = true
                adNetworkParams.rawAd = it
            }
        }
        return identificationData
    }

    private fun isCorrectAdData(identificationData: Any?): Boolean {
        return if (
            AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")
        ) {
            val adData = identificationData as? AdData
            // Matches only when the configuration's placementId equals the session's placementId.
            // A non-AdData value or a missing key gives false.
            adData?.let { it.configuration["placementId"] }?.equals(adNetworkParams.mediatorExtraData.placementId) == true
        } else {
            false
        }
    }
}
