/*
 * Finds the object behind a rewarded ad, with the method chosen by the mediator SDK. For
 * IronSource and LevelPlay, it first checks the map in paramsHolder and then searches the ad
 * object by reflection for the Vungle adapter map. It tries the LevelPlay interstitial placements
 * first, then the rewarded-video placements, then the rewarded-video listeners. Each map it
 * reaches is stored in paramsHolder, so later lookups can read it back.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.unity3d.mediation.LevelPlay

class RewardedAdLookup(override val params: MediationAdSession) : AdLoadResult() {

    private fun Map<*, *>.getRewardedVideoField(fieldName: String): Map<*, *>? =
        ((this["rewardedVideo"]?.let { it.getMapField(fieldName) }))

    private fun Map<*, *>.getInterstitialMap(): Map<*, *>? {
        // && stops early, so the LevelPlay type check is reached only when that class exists. The
        // map qualifies only if its first key is a LevelPlay format.
        return if (isClassAvailable("com.unity3d.mediation.LevelPlay\$AdFormat") && keys.firstOrNull() is LevelPlay.AdFormat) {
            (this[LevelPlay.AdFormat.INTERSTITIAL]?.let { it.getMapField("mPlacementToInterstitialAd") })
        } else {
            null
        }
    }

    private fun Map<*, *>?.getAdUnitValue(): Any? {
        // Stores the map as a side effect, even when the cast yields null, before reading it back.
        paramsHolder.setParams(this as? Map<String, Any>)
        // Falls back to the session's ad object when the mediation id has no entry.
        return (paramsHolder.getParams()?.get(params.mediatorExtraData.mediationId) ?: params.adObject)
    }

    override fun getSdkAdObject(): Any? =
        when (val sdk = params.mediatorExtraData.sdk) {
            // These mediators load the base ad as a Vungle interstitial object, regardless of the
            // rewarded format.
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> VungleAdLoader.loadBaseAd(
                params.adObject,
                AdFormat.INTERSTITIAL,
                ReflectionId.VUNGLE_INTERSTITIAL_OBJECT
            )

            AdSdk.IRONSOURCE,
            AdSdk.LEVELPLAY -> getCachedAdObject()

            else -> params.adObject
        }

    override fun loadNone(): Any? = null

    private fun getCachedAdObject(): Any? {
        // This local shadows the params property, which is why the next line qualifies it with
        // this@RewardedAdLookup.
        var params = paramsHolder.getParams().takeIf { it?.isNotEmpty() == true }
        // An empty or absent cache, or a missing mediation id, both fall through to the reflective
        // search.
        return params?.let { it[this@RewardedAdLookup.params.mediatorExtraData.mediationId] ?: findVungleAdObject() }
            ?: findVungleAdObject()
    }

    private fun findVungleAdObject(): Any? {
        val adObject = params.adObject ?: return null
        val adUnitAdapters = findWrapper(adObject, "Vungle", 15)
            ?.let { getField(it.getPayload(), "mAdUnitAdapters", Map::class.java) }
            ?: return null

        val interstitialValue = adUnitAdapters.getInterstitialMap()?.getAdUnitValue()
        // Whenever the interstitial map exists, getAdUnitValue falls back to the non-null ad
        // object. So this returns, and the rewarded-video maps are never read.
        if (interstitialValue != null) return interstitialValue

        // An empty placement map counts as missing, so the listener map is used instead.
        val vungleMap = adUnitAdapters.getRewardedVideoField("mPlacementToInterstitialAd")
            ?.takeIf { f -> f.isNotEmpty() }
            ?: adUnitAdapters.getRewardedVideoField("mInterstitialPlacementToListenerMap")
        return vungleMap.getAdUnitValue()
    }

    private fun Any.getMapField(fieldName: String): Map<*, *>? =
        getField(this, fieldName, 1, Map::class.java)

    override fun createAdapter(): AdNetworkAdapter2 {
        return InterstitialAdapterFactory().create(params)
    }
}
