/*
 * Serves AppLovin interstitials inside another mediation layer. It hands ad creation to
 * AppLovinAdapterFactory and finds the underlying AppLovin object by which mediation SDK runs the
 * session. AdMob, AdMost and Gravite sessions are resolved through the Google AppLovin mediation
 * adapter or the AppLovin SDK instance. LevelPlay sessions walk IronSource's listener maps by
 * reflection, and any other session returns its own ad object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class AppLovinAdapter(private val params: MediationAdSession):
    AdLoadResult() {
    override fun createAd(): AdNetworkAdapter2 {
        return AppLovinAdapterFactory().createAdapter(params)
    }

    override fun getAdapterObject(): Any? {
        return when (params.getMediatorExtraData().sdk) {
            AdSdk.ADMOB,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> getAppLovinInterstitialObject()

            AdSdk.LEVELPLAY -> getIronSourceInterstitialObject()
            else -> params.getAdObject()
        }
    }

    override fun getParams(): MediationAdSession {
        return params
    }

    override fun getExtra(): Any? {
        return null
    }

    /**
     * When the creative id names the Google AppLovin mediation adapter and that class is present,
     * the object is read by reflection from the ad object, with the depth taken from the
     * interstitial config. If that class is absent, the result is null. Otherwise it falls back to
     * the AppLovinSdk singleton when the SDK class and a context are available.
     */
    fun getAppLovinInterstitialObject(): Any? {
        if (params.getCreativeId()!!.contains("AppLovinMediationAdapter")) {
            if (AdUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                val mdField = ReflectionHelper.resolveObject(
                    ReflectionId.APPLOVIN_INTERSTITIAL_OBJECT_FROM_GOOGLE_MEDIATION,
                    AppLovinMediationAdapter::class.java,
                    params.getAdObject(),
                    getInterstitialConfig()?.details?.md ?: 7
                )
                return mdField
            }
        } else if (AdUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && MibeFen.getContext() != null) {
            return AppLovinSdk.getInstance(
                MibeFen.getContext()
            )
        } else {
            return null
        }
        return null
    }

    /**
     * Follows a reflection chain in which any null step yields null. It finds the AppLovin adapter
     * under the AdMob adapter, reads its zone-to-listener map, and keeps the entry for this
     * session's mediation id. It then unwraps that weak reference, finds the AppLovin adapter
     * inside it, and returns the unwrapped first value of its interstitial listener map.
     */
    fun getIronSourceInterstitialObject(): Any? {
        var appLovinAdapter: Any? = null
        val adMobGoogleAdapterInstance = MediationAdHelper.resolveAdapter()
        val appLovinZoneMapping = ReflectionHelper.findAdapter(
            adMobGoogleAdapterInstance, "AppLovin",
            getInterstitialConfig()?.detailsOrNull?.md ?: 10
        )?.let { matchingAdapter ->
            ReflectionUtils.getFieldValue(matchingAdapter.adapter,
                "mZoneIdToInterstitialSmashListener", Any::class.java)
        }
        // The zone map is narrowed to the entry whose key equals the session's mediation id, so
        // other zones' listeners are ignored.
        val zoneListeners = appLovinZoneMapping?.let { mapping ->
            (mapping as Map<*, *>).filterKeys {
                it ==
                        params.getMediatorExtraData().mediationId
            }
        }
        val listenerContainer = zoneListeners?.values?.firstOrNull()
        val appLovinListenerWeakRef = listenerContainer?.let { MediationAdHelper.unwrapWeakRef(it) }
        appLovinAdapter = appLovinListenerWeakRef?.let {
            ReflectionHelper.findAdapter(
                it,
                "AppLovin",
                1
            )
        }?.adapter
        val interstitialListenerMap =
            appLovinAdapter?.let {
                ReflectionUtils.getFieldValue(
                    it,
                    "mZoneIdToAppLovinInterstitialListener",
                    Map::class.java
                )
            }
        // Only the first listener is used, so with several zones in this map the choice depends on
        // the map's iteration order.
        var mediationAdCallback = interstitialListenerMap?.values?.firstOrNull()
        mediationAdCallback = MediationAdHelper.unwrapWeakRef(mediationAdCallback)
        return mediationAdCallback
    }

    /**
     * This is null when no config is registered or the config is not an ApplovinAdNetworkConfig,
     * and callers then use their default depths.
     */
    fun getInterstitialConfig(): ApplovinAdNetworkConfig? {
        return AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL) as? ApplovinAdNetworkConfig
    }
}
