/*
 * Resolves the concrete InMobi ad object behind a mediated ad, choosing a lookup route by the
 * mediation SDK recorded in params. getAdObject sends each SDK group to its own helper. Most
 * helpers first check that the InMobi classes are on the classpath, return params.adObject
 * directly when it already is an InMobiInterstitial, and otherwise call
 * ReflectionHelper.findObject with an md value from the registry's InMobi rewarded data, falling
 * back to 0. The LevelPlay route walks adapter fields by reflection and passes what it finds
 * through processMainData, which writes bidding server data into the shared params.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay

internal class AdObjectResolver2(
    adNetworkParams: AdNetworkParams
) : AdObjectResolverBase() {

    override val params: AdNetworkParams = adNetworkParams

    /**
     * Always returns mainData unchanged. As a side effect, for a bidding ad whose matching server
     * data is found and is not blank, it marks params loaded and stores that data as rawAd.
     * Missing or blank data leaves params untouched.
     */
    fun processMainData(mainData: Any?): Any? {
        if (MediationAdHelper.isBiddingAd(mainData)) {
            MediationAdHelper.findServerData(mainData, ::isCorrectAdData)
                ?.takeIf { !it.isBlank() }
                ?.let {
                    params.loaded = true
                    params.rawAd = it
                }
        }
        return mainData
    }

    /**
     * Serves as the match predicate for findServerData. It is true only when the AdData class
     * exists and the data's configuration "placementId" equals the mediation id in params; a value
     * that is not AdData, or a missing key, gives false.
     */
    fun isCorrectAdData(identificationData: Any?): Boolean =
        if (!AdUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            false
        } else {
            (identificationData as? AdData)
                ?.let { it.configuration["placementId"] }
                ?.equals(params.mediatorExtraData.mediationId) ?: false
        }

    /**
     * Any SDK not listed here gets params.adObject back as given.
     */
    override fun getAdObject(): Any? = when (params.mediatorExtraData.sdk) {
        AdSdk.MAX -> getMaxObject()
        AdSdk.MESON, AdSdk.ADMOST, AdSdk.GRAVITE -> getInterstitialObject()
        AdSdk.ADMOB, AdSdk.GAM -> getInterstitialListenerObject()
        AdSdk.LEVELPLAY -> getLevelPlayObject()
        else -> params.adObject
    }

    override fun getAdNetworkView(): Nothing? = null

    override fun createAdapter(): AdNetworkAdapter2? =
        WeakCacheAdapterFactory().createAdapter(params)

    fun getInMobiRewardedAd() =
        AdSdkRegistry.getInstance()
            .getData(
                adSdk = AdSdk.INMOBI,
                format = AdFormat.REWARDED
            ) as? InMobiRewardedAd

    /**
     * Walks this chain: the resolved adapter, then its field found by "InMobi", then that field's
     * mAdUnitAdapters map, then the rewarded entry, then its mPlacementIdToListener map (position
     * 1). The first value of that map is unwrapped from its weak reference and sent through
     * processMainData. If the inner chain yields null, the adapter is resolved again and returned
     * instead.
     */
    fun getLevelPlayObject() = JsonUtils2.runCatching {
        MediationAdHelper.resolveAdapter()?.let { adapter ->
            ReflectionHelper.fetchFieldValue(
                adapter,
                "InMobi",
                0
            )?.let { field ->
                ReflectionUtils.fetchFieldValue(
                    field.value,
                    "mAdUnitAdapters",
                    Map::class.java
                )?.get(
                    LevelPlay.AdFormat.REWARDED
                )?.let { adUnitAdapter ->
                    ReflectionUtils.fetchFieldValue(
                        adUnitAdapter,
                        keyword = "mPlacementIdToListener",
                        position = 1,
                        type = Map::class.java
                    )?.values?.firstOrNull()
                        ?.let { weakRef ->
                            MediationAdHelper.unwrapWeakRef(weakRef)
                                ?.let { adData -> processMainData(adData) }
                        } ?: MediationAdHelper.resolveAdapter()
                }
            }
        }
    }

    private fun getInterstitialObject() =
        if (!AdUtils.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            null
        } else {
            if (params.adObject is InMobiInterstitial) {
                params.adObject
            } else {
                ReflectionHelper.findObject(
                    id = ReflectionId.INMOBI_REWARDED_OBJECT,
                    adObject = InMobiInterstitial::class.java,
                    adCreatedObject = params.adObject,
                    md = getInMobiRewardedAd()?.getAdDetails()?.getMd() ?: 0
                )
            }
        }

    /**
     * Runs a two-step lookup. First it finds the InterstitialAdEventListener reachable from
     * params.adObject, then the InMobiInterstitial reachable from that listener, each with its own
     * md from the rewarded data. It gives null when either class is missing or no InMobi rewarded
     * data is registered.
     */
    private fun getInterstitialListenerObject() =
        if (
            !AdUtils.isClassAvailable(
                "com.inmobi.ads.listeners.InterstitialAdEventListener"
            ) ||
            !AdUtils.isClassAvailable(
                "com.inmobi.ads.InMobiInterstitial"
            )
        ) {
            null
        } else {
            if (params.adObject is InMobiInterstitial) {
                params.adObject
            } else {
                getInMobiRewardedAd()?.let { rewardedAd ->
                    val listener = ReflectionHelper.findObject(
                        id = ReflectionId.INMOBI_REWARDED_MIDDLE_OBJECT,
                        adObject = InterstitialAdEventListener::class.java,
                        adCreatedObject = params.adObject,
                        md = rewardedAd.getMiddleObjectDetails()?.getMd() ?: 0
                    )
                    ReflectionHelper.findObject(
                        id = ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                        adObject = InMobiInterstitial::class.java,
                        adCreatedObject = listener,
                        md = rewardedAd.getAdDetails()?.getMd() ?: 0
                    )
                }
            }
        }

    /**
     * MaxMediationHelper.process runs first for its effect on params and its result is discarded;
     * after that the lookup matches getInterstitialObject.
     */
    private fun getMaxObject() = MaxMediationHelper.process(params).let {
        if (
            !AdUtils.isClassAvailable(
                "com.inmobi.ads.InMobiInterstitial"
            )
        ) {
            null
        } else {
            if (params.adObject is InMobiInterstitial) {
                params.adObject
            } else {
                ReflectionHelper.findObject(
                    id = ReflectionId.INMOBI_REWARDED_OBJECT,
                    adObject = InMobiInterstitial::class.java,
                    adCreatedObject = params.adObject,
                    md = getInMobiRewardedAd()?.getAdDetails()?.getMd() ?: 0
                )
            }
        }
    }

}
