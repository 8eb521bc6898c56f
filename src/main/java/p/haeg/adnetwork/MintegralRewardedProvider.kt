/*
 * Resolves the real Mintegral rewarded ad object, choosing how by which mediation SDK is in use.
 * AdMob, GAM, MAX, ADMOST, GRAVITE and Meson rebuild it by reflection once the needed class is
 * known to be loaded. IronSource and LevelPlay first check the shared event tracker for an ad
 * cached under the mediation id. Failing that, they dig the ad out of the Mintegral adapter's
 * placement listener map and cache what they find for later calls. The data wrapper is a
 * controller with MBridge activities for IronSource and LevelPlay, and a Mintegral player
 * otherwise.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Application
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

class MintegralRewardedProvider(override val adNetworkParams: MediationAdSession) : AdLoadResult() {

    override fun getAdObject(): Any? {
        val sdk = adNetworkParams.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.ADMOB, AdSdk.GAM -> {
                createMintegralAdmobAd()
            }

            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                createMaxMintegralAd()
            }
            AdSdk.MESON -> createMesonAd()

            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> {
                createIronSourceAd()
            }

            else -> adNetworkParams.adObject
        }
    }

    override fun createNullState(): Nothing? {
        return null
    }

    private fun createMintegralAdmobAd(): Any? {

        // The custom reward adapter class is tried before the AdMob mediation adapter. Both use
        // the same reflection id and arguments, so the first class that is present wins.
        when {
            AdUtils.isClassAvailable("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter") -> {
                return ReflectionHelper.createReflectionObject(
                    ReflectionId.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    AdmobNewRewardVideoAdapter::class.java,
                    adNetworkParams.adObject,
                    arrayOf(Activity::class.java, Application::class.java),
                    9
                )
            }

            AdUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd") -> {
                return ReflectionHelper.createReflectionObject(
                    ReflectionId.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    MintegralRewardedAd::class.java,
                    adNetworkParams.adObject,
                    arrayOf(Activity::class.java, Application::class.java),
                    9
                )
            }

            else -> return null
        }
    }

    private fun createMaxMintegralAd(): Any? {
        val isMaxMintegralRewardedAvailable =
            AdUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")

        // The MAX family needs the bid reward handler class. The registry entry is hard cast, so
        // an entry of another type throws.
        if (isMaxMintegralRewardedAvailable) {
            val adapter =
                AdSdkRegistry.getInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.REWARDED) as MintegralRewardedConfig
            return ReflectionHelper.createReflectionObject(
                ReflectionId.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                adapter.getRewardConfig().md
            )
        }
        return null
    }

    private fun createMesonAd(): Any? {
        val isMesonRewardedAvailable =
            AdUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")

        if (isMesonRewardedAvailable) {
            return ReflectionHelper.createReflectionObject(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                3
            )
        }
        return null
    }

    private fun createIronSourceAd(): Any? {
        return findCachedAd(MediationAdHelper.resolveAdapter())
    }

    /**
     * The cache is read first. A hit skips the reflection walk through the mediation adapter.
     */
    private fun findCachedAd(ad: Any?): Any? {
        val events = eventTracker.events
        if (events != null) {
            val cachedAd = events[adNetworkParams.mediatorExtraData.mediationId]
            val unwrappedCachedAd = MediationAdHelper.unwrapWeakRef(cachedAd)

            // The cached entry may hold a reference that is no longer live. In that case the code
            // falls through to the reflection path.
            if (unwrappedCachedAd != null) {
                return unwrappedCachedAd
            }
        }

        // A null adapter yields null here, not the session's ad object.
        return ad?.let {

            val adWrapper = ReflectionHelper.findAdWrapper(ad, "Mintegral", 0)
            adWrapper?.let {
                val dataMap = ReflectionUtils.getFieldValue(
                    adWrapper.getAdObject(),
                    "mRewardedVideoPlacementIdToSmashListener",
                    0,
                    Map::class.java
                )
                // A missing or empty listener map also yields null.
                if (!dataMap.isNullOrEmpty()) return extractAdFromMap(dataMap)
            }
            null

        }
    }

    /**
     * Caches the first listener under the mediation id, replacing the whole events map, so the
     * next lookup finds it.
     */
    private fun extractAdFromMap(dataMap: Map<*, *>): Any? {

        val extracted = dataMap.values.firstOrNull()?.let {
            val mediationId = adNetworkParams.mediatorExtraData.mediationId
            if (mediationId != null) {
                eventTracker.events = mapOf(mediationId to it)
                MediationAdHelper.unwrapWeakRef(it)
            } else {
                null
            }
        }

        // The session object is used when the map's first value is null, when the mediation id is
        // null, or when unwrapping gives null.
        return extracted
            ?: adNetworkParams.adObject
    }

    /**
     * IronSource and LevelPlay get a controller that watches the MBridge activities. Every other
     * SDK gets the Mintegral rewarded player.
     */
    override fun createAdDataWrapper(): AdNetworkAdapter2 {
        val sdk = adNetworkParams.mediatorExtraData.sdk

        return when (sdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> {
                AdNetworkController(
                    adapterFactory = AdapterFactory5(),
                    params = adNetworkParams,
                    activityList = MbridgeActivityList.getActivities()
                )
            }

            else -> MintegralRewardedPlayer(adNetworkParams)
        }
    }


}
