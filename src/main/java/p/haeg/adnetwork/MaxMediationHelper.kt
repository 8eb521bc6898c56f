/*
 * Collects data about AppLovin MAX ads: the SDK key, placement ids, adapter class names,
 * credentials, bid responses, revenue fields and a MaxAdView's listener. Internal objects are read
 * by reflection. Bid data comes from adapter response parameters that ReflectionHelper finds
 * within a search depth. Calls wrapped in runSafely or try blocks return null or false instead of
 * failing. The fullscreen state is shared and built lazily: initFullscreenState reads a class
 * suffix and a field name for the installed MAX version, and injectFullscreenEnum then writes that
 * enum constant into a fullscreen ad object.
 */
package p.haeg.adnetwork

import android.os.Bundle
import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import java.lang.reflect.Field
import java.util.Locale
import org.json.JSONObject

internal object MaxMediationHelper {

    /**
     * This stays null until a class lookup succeeds, so each later call to initFullscreenState
     * retries until then.
     */
    private var fullscreenEnum: Any? = null
    private var fullscreenPrefix = ""
    private val fullscreenActivities = listOf(
        "com.applovin.adview.AppLovinFullscreenActivity",
        "com.applovin.adview.AppLovinFullscreenThemedActivity",
        "com.applovin.sdk.AppLovinWebViewActivity"
    )

    /**
     * Gives null when the AppLovinSdk class is absent; otherwise it gives the key encoded by
     * AdUtils2.encodeBase64.
     */
    fun getSdkKey(): String? = JsonUtils2.runSafely {
        if (AdUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            val key = AppLovinSdk.getInstance(MibeFen.getContext()).sdkKey
            AdUtils2.encodeBase64(key)
        } else null
    }

    fun getPlacementId(jsonAd: JSONObject): String {
        var uPlacementID = jsonAd.optString("zone_id")
        // With no zone_id, ad_size "BANNER" and ad_type "Regular" give "banner_regular". If both
        // fields are missing as well, the result is "_".
        if (TextUtils.isEmpty(uPlacementID)) {
            uPlacementID = jsonAd.optString("ad_size", "").lowercase(Locale.US) + "_" + jsonAd.optString(
                "ad_type",
                ""
            ).lowercase(Locale.US)
        }
        return uPlacementID
    }

    fun getAdapterClassName(ad: MaxAd): String {
        // The first waterfall response that matches the ad's network name, or that loaded, decides
        // the result. The mediated adapter class name is preferred, then the credentials'
        // "adapter_class", then the AppLovin display name. If no response matches, the ad's
        // network name is returned.
        ad.waterfall?.networkResponses?.forEach { network ->
            val credentials = network.credentials
            val mediatedNetwork = network.mediatedNetwork
            if (mediatedNetwork.name == ad.networkName || network.adLoadState === MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                var adapterClassName: String? =
                    mediatedNetwork.adapterClassName
                adapterClassName =
                    if (!adapterClassName.isNullOrEmpty()) {
                        adapterClassName
                    } else {
                        if (credentials != null) {
                            credentials.getString("adapter_class")
                                ?: AdSdk.APPLOVIN.displayName
                        } else {
                            AdSdk.APPLOVIN.displayName
                        }
                    }
                return adapterClassName ?: AdSdk.APPLOVIN.displayName
            }
        }
        return ad.networkName ?: AdSdk.APPLOVIN.displayName
    }

    fun getBidResponseForFormat(
        maxAd: Any?,
        adFormat: AdFormat
    ): String? = JsonUtils2.runSafely {
        val params = AdSdkRegistry.instance.getAdapter(
            AdSdk.APPLOVIN,
            adFormat
        ) as AppLovinAdapterConfig
        // The md value from the AppLovin config for this format replaces the default depth of 3
        // that the other getters pass to fetchResponseParams.
        val mdIndex = params.params.md
        val responseParams = fetchResponseParams(maxAd, mdIndex)
        castAdapterParams(responseParams)?.bidResponse
    }

    fun getBidResponse(maxAd: Any?): String? = JsonUtils2.runSafely {
        val responseParams = fetchResponseParams(maxAd)
        castAdapterParams(responseParams)?.bidResponse
    }

    fun isNativeAd(maxAd: Any?): Boolean = JsonUtils2.runSafely {
        val responseParams = fetchResponseParams(maxAd)
        // This is false when the parameters are missing, when "is_native" is absent, or when the
        // lookup fails.
        castAdapterParams(responseParams)?.serverParameters?.getBoolean("is_native") ?: false
    } ?: false

    fun getCredentials(ad: MaxAd): Bundle? {
        try {
            // Uses the same matching rule as getAdapterClassName. It returns the first match's
            // credentials, and it returns null when nothing matches or a call throws.
            ad.waterfall?.networkResponses?.forEach { network ->
                if (network.mediatedNetwork.name == ad.networkName || network.adLoadState === MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                    return network.credentials
                }
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    fun isVersionSupported(currentVersion: String?): Boolean {
        if (currentVersion != null) {
            try {
                // The dots are removed before parsing: "11.0.5" gives 1105, which is supported,
                // while "11.0.4" gives 1104, which is rejected. Null or unparseable versions fall
                // through to true.
                val versionInt: Int = currentVersion.replace(".", "").toInt()
                if (versionInt < 1105) {
                    return false
                }
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }
        return true
    }

    fun getFullscreenActivities(): List<String> = fullscreenActivities

    fun initFullscreenState() {
        // Follows "mm" → "v" → the MAX version key → "es" in the config. "p" names the field to
        // write, and "c" names the nested class of MaxFullscreenAdImpl whose first enum constant
        // is kept. A missing object leaves the state unchanged.
        if (fullscreenEnum == null) {
            val version = AdSdkRegistry.instance.getVersionKey(AdSdk.MAX)
            val mmJsonObj =
                ServiceLocator.instance.etFactory.getJsonObject("mm").optJSONObject("v")
            if (mmJsonObj != null) {
                val versionedMmJsonObj = mmJsonObj.optJSONObject(version)
                if (versionedMmJsonObj != null) {
                    val eS = versionedMmJsonObj.optJSONObject("es")
                    if (eS != null) {
                        fullscreenPrefix = eS.optString("p", "")
                        try {
                            val selectedEnum =
                                Class.forName("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl\$" + eS.optString("c", ""))
                            fullscreenEnum = selectedEnum.enumConstants[0]
                        } catch (e: Exception) {
                            ErrorLogger.logError(e)
                        }
                    }
                }
            }
        }
    }

    private fun castAdapterParams(params: Any?): MaxAdapterResponseParameters? =
        params as? MaxAdapterResponseParameters

    /**
     * Returns null when there is no ad or the parameters class is not loadable, so the callers' ?.
     * chains end in null.
     */
    private fun fetchResponseParams(ad: Any?, md: Int = 3): Any? {
        if (ad == null) return null
        if (!AdUtils.isClassAvailable("com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters")) return null
        return ReflectionHelper.resolve(ReflectionId.APPLOVIN_ADAPTER_RESPONSE_PARAMS, MaxAdapterResponseParameters::class.java, ad, md)
    }

    fun injectFullscreenEnum(rootObject: Any?, maxDepth: Int) {
        // Does nothing when the MAX fullscreen class is absent or no enum was resolved. Errors
        // while finding or writing the field are logged.
        if (!AdUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) return
        initFullscreenState()
        if (fullscreenEnum != null) {
            try {
                ReflectionHelper.resolveByType(MaxFullscreenAdImpl::class.java, rootObject, maxDepth)?.apply {
                    // getDeclaredField looks only at the found object's own class, not at its
                    // superclasses.
                    val field: Field = this::class.java.getDeclaredField(fullscreenPrefix)
                    field.setAccessible(true)
                    field.set(this, fullscreenEnum)
                }
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }
    }

    /**
     * Only a MaxAdView is handled. Its MaxAdViewImpl field is found by type name, then
     * "adListener" is searched up the class hierarchy. If that field is missing, the !! throws,
     * and the exception is caught, giving null.
     */
    fun getAdListener(adView: Any): Any? = try {
        when(adView) {
            is MaxAdView -> {
                val adViewImpl: MaxAdViewImpl? = ReflectionUtils.getFieldValue<MaxAdViewImpl>(
                    adView,
                    ReflectionUtils.findFieldByTypeName(
                        adView::class.java,
                        "MaxAdViewImpl"
                    )
                )
                adViewImpl?.let {
                    ReflectionUtils.getFieldValue<Any>(
                        it, ReflectionUtils.findFieldInHierarchy(
                            it::class.java,
                            "adListener"
                        )!!
                    )
                }
            }
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * A null ad gives null. Otherwise the result copies the revenue, precision, network,
     * placement, DSP and creative fields under the keys shown.
     */
    fun toRevenueJson(ad: MaxAd?): JSONObject? = ad?.run {
        JSONObject().apply {
            put("revenue", revenue)
            put("precision", revenuePrecision)
            put("networkName", networkName)
            put("networkPlacement", networkPlacement)
            put("dspName", dspName)
            put("dspId", dspId)
            put("creativeId", creativeId)
        }
    }

}
