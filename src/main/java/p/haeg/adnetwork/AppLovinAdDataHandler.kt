/*
 * Finds the JSON for an AppLovin ad that matches a placement and keeps its first ad object, ad id
 * and event id. extractData unwraps an AppLovinSdk to the object found under it by reflection. It
 * then reads JSON from that object using the NetworkConfig's method and field lists. Results are
 * stored only when ny4.M1 holds for the parsed placement and placementId. They stay cached until
 * reset() clears all three fields.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.ny4

internal class AppLovinAdDataHandler(
    private val config: NetworkConfig?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val placementId: String?,
) : AdViewWrapper<Any> {
    private var adId: String? = null
    private var eventId: String? = null

    private var adData: JSONObject? = null

    override fun extractData(adView: WeakReference<Any?>) {
        // Skips work once adData is set, and also when the AppLovin SDK class is absent, so the
        // AppLovinSdk type is not touched then.
        if (adData == null && ReflectionUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            var actualAdView: Any? = adView.get()
            // An AppLovinSdk is swapped for the object found under it; if the search finds
            // nothing, the original object stays.
            if (adView.get() is AppLovinSdk) {
                ReflectionHelper.search(
                    reflectionId = ReflectionId.APPLOVIN_NATIVE_OBJECT,
                    clazz = AppLovinSdk::class.java,
                    obj = adView.get(),
                    md = 9
                )?.let {
                    actualAdView = it
                }
            }
            // With a null config no JSON is read and nothing is stored.
            val gson = config?.let { config ->
                JsonFieldReader.read(
                    ReflectionId.APPLOVIN_ADS_JSON,
                    obj = actualAdView,
                    methodsList = config.refDetails().me,
                    fieldsList = config.refDetails().keys,
                    md = config.refDetails().getActualMd(mediationSdk, adFormat)
                )
            }
            try {
                if (gson != null) {
                    if (ny4.M1(AppLovinJsonParser.extractPlacement(gson), placementId)) {
                        // getJSONArray throws when "ads" is missing; the catch logs it and nothing
                        // is stored.
                        gson.getJSONArray("ads").let { adsArray ->
                            eventId = gson.optString("event_id")
                            // An empty array stores eventId but no ad, so adData stays null and a
                            // later call tries again.
                            if (adsArray.length() > 0) {
                                adsArray.getJSONObject(0).apply {
                                    adId = optString("ad_id")
                                    adData = this
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                ErrorLogger.log(ex)
            }
        }
    }

    override fun onConfigUpdated() {

    }

    fun getAdId(): String? {
        return adId
    }

    override fun getData(): JSONObject? {
        return adData
    }

    fun getEventId(): String? {
        return eventId
    }

    fun reset() {
        adData = null
        adId = null
        eventId = null
    }
}
