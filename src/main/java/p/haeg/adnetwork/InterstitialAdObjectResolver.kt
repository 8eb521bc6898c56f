/*
 * Finds the Mintegral interstitial object behind a mediated ad, choosing a lookup strategy by the
 * mediating SDK. IronSource and LevelPlay try a CampaignEx extraction and then a reflective walk
 * of the ironSource adapter's placement maps. AdMob/GAM, Meson and MAX/AdMost/Gravite extract a
 * handler from adObject through ReflectionHelper, and other SDKs get adObject back. Values found
 * in the placement maps are stored with cacheAdObjects under mediatorExtraData.cacheKey, and
 * resolveAdObject returns a cached value before doing any reflection.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import unnamed.CollectionUtils
import unnamed.KeyValuePair
import unnamed.MapBuilder

/**
 * Resolves the Mintegral interstitial ad object for the mediating SDK.
 */
internal class InterstitialAdObjectResolver(
    override val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    /**
     * Order: cache hit, then, only when both the Mintegral bid handler and ironSource
     * AbstractAdapter classes exist, the Mintegral adapter's interstitial placement map, then its
     * rewarded listener map. Without those classes the input ad is returned unchanged.
     */
    fun resolveAdObject(ad: Any?): Any? {
        // A hit here skips all reflection and class checks.
        val cachedAdObject = cachedAdObjects?.get(adNetworkParams.mediatorExtraData.cacheKey)
        if (cachedAdObject != null) {
            return cachedAdObject
        }
        return when {
            AdUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler") &&
                    AdUtils.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter") -> {
                if (ad == null) {
                    return null
                }
                // resolveAdObject returns null when no adapter matching "Mintegral" is found.
                val adWrapper = ReflectionHelper.findAdapter<AbstractAdapter>(ad, "Mintegral", 4) ?: return null
                val placementHandlers = FieldReflectionUtils.getFieldValueAtDepth(
                    adWrapper.value,
                    "mInterstitialPlacementIdToHandler",
                    4,
                    Map::class.java
                )
                if (placementHandlers != null) {
                    // An empty map goes straight to the rewarded listener map. A non-empty map
                    // goes through extractFirstValue, which falls back to the session adObject, so
                    // extractedAd is null here only when that fallback is null too.
                    var extractedAd = if (placementHandlers.isNotEmpty()) {
                        extractFirstValue(placementHandlers)
                    } else {
                        null
                    }
                    if (extractedAd == null) {
                        extractedAd = extractRewardedObject(adWrapper)
                    }
                    if (extractedAd != null) {
                        return extractedAd
                    }
                }
                // Reached when the placement map field is missing or both attempts gave null; the
                // rewarded listener map is read once more and its result, possibly null, is
                // returned.
                extractRewardedObject(adWrapper)
            }

            else -> {
                return ad
            }
        }
    }

    /**
     * Caches a single-entry map only when both a first value and a cacheKey exist. Example: map
     * {"p1" to h} with cacheKey "k" caches {"k" to h} and returns h; with a null cacheKey it
     * caches nothing and returns adNetworkParams.adObject, not h.
     */
    fun extractFirstValue(dataMap: Map<*, *>): Any? {
        return CollectionUtils.firstOrNull(dataMap.values)?.let { firstValue ->
            adNetworkParams.mediatorExtraData.cacheKey?.let { cacheKey ->
                cacheAdObjects(MapBuilder.mapOf(KeyValuePair(cacheKey, firstValue)))
                firstValue
            }
        } ?: adNetworkParams.adObject
    }

    override fun getSdkAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> {
                getLevelPlayObject()
            }
            AdSdk.ADMOB, AdSdk.GAM -> {
                getMintegralAdMobObject()
            }
            AdSdk.MESON -> {
                getMintegralBidHandler()
            }
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                getMintegralVideoHandler()
            }
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdHolder(): MintegralInterstitialAdapter {
        return MintegralInterstitialAdapter(adNetworkParams)
    }

    override fun getEmptyAdObject(): Void? {
        return null
    }

    /**
     * The custom adapter class is checked first. The first class found decides the branch, so its
     * extraction result is returned even if null, without trying the other class.
     */
    fun getMintegralAdMobObject(): Any? {
        with(ReflectionHelper) {
            return when {
                AdUtils.isClassAvailable("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative") -> {
                    extractObject(
                        ReflectionId.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                        MBridgeCustomAdapterInterstitialVideoNative::class.java,
                        adNetworkParams.adObject,
                        6
                    )
                }

                AdUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd") -> {
                    extractObject(
                        ReflectionId.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                        MintegralInterstitialAd::class.java,
                        adNetworkParams.adObject,
                        9
                    )
                }

                else -> null
            }
        }
    }

    /**
     * The search depth comes from the registry's Mintegral config, so this needs the class and
     * that config to be present.
     */
    fun getMintegralVideoHandler(): Any? {
        return when {
            AdUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler") -> {
                with(ReflectionHelper) {
                    extractObject(
                        ReflectionId.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER,
                        MBInterstitialVideoHandler::class.java,
                        adNetworkParams.adObject,
                        getMintegralController().videoHandlerDetails.md
                    )
                }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Searches adObject by type alone, with no ReflectionId.
     */
    fun getMintegralBidHandler(): Any? {
        return when {
            AdUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler") -> {
                with(ReflectionHelper) {
                    extractObjectByType(
                        MBBidInterstitialVideoHandler::class.java,
                        adNetworkParams.adObject,
                        3
                    )
                }
            }

            else -> {
                null
            }
        }
    }


    fun getLevelPlayObject(): Any? {
        // The CampaignEx lookup wins. Only a null result leads to the adapter walk on the adapter
        // that MediationAdHelper resolves.
        val campaign = getCampaignObject()
        return if (campaign != null) {
            campaign
        } else {
            resolveAdObject(MediationAdHelper.resolveAdapter())
        }
    }

    /**
     * The non-null cast throws if the registry returns anything other than a
     * MintegralInterstitialConfig, including null.
     */
    fun getMintegralController(): MintegralInterstitialConfig =
        (AdSdkRegistry.getInstance()
            .getConfig(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL)) as MintegralInterstitialConfig

    fun getCampaignObject(): CampaignEx? {
        return when {
            AdUtils.isClassAvailable("com.mbridge.msdk.foundation.entity.CampaignEx") -> {
                with(ReflectionHelper) {
                    // The depth falls back to 14 when the config has no levelPlayDetails or its md
                    // is null.
                    extractObject(
                        ReflectionId.MINTEGRAL_INTERSTITIAL_LEVELPLAY_OBJECT,
                        CampaignEx::class.java,
                        adNetworkParams.adObject,
                        getMintegralController().levelPlayDetails?.md ?: 14
                    )
                }
            }

            else -> {
                null
            }
        }
    }

    /**
     * A missing field gives null. Otherwise the result goes through extractFirstValue, so it may
     * be cached and may be the session adObject.
     */
    fun extractRewardedObject(reflectionResult: AdMarkupResult<AbstractAdapter>): Any? {
        val map = FieldReflectionUtils.getFieldValueAtDepth(
            reflectionResult.value,
            "mRewardedVideoPlacementIdToSmashListener",
            0,
            Map::class.java
        )
        return map?.let { extractFirstValue(it) }
    }
}
