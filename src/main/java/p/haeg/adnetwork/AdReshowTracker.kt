/*
 * Keeps an AppLovin ad's reshow delay setting from staying in its loaded JSON when the ad is about
 * to be force-closed or blocked. On construction it subscribes one handler to three event types on
 * the bus. When any of them fires, the handler looks up the registered AppLovin adapter and writes
 * the configured value (or -1) under the configured key. It writes into the ad JSON held by the
 * extractor, then into a JSON object found inside the ad object. It ends by calling
 * cancelPendingTasks, which unsubscribes the handler and drops the bus, the ad reference and the
 * extractor.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.impl.sdk.AppLovinAdBase
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * eventBus, adRef and extractor are nullable vars so cancelPendingTasks can release them. adFormat
 * selects which registered AppLovin adapter is used, and objectRefId is the reflection path to the
 * AppLovinAdBase inside the ad.
 */
class AdReshowTracker(
    private var eventBus: EventBus?,
    private var adRef: WeakReference<Any?>?,
    private val adFormat: AdFormat,
    private val objectRefId: ReflectionId,
    private var extractor: AdInfoExtractor<Any>?
) {
    /**
     * The same handler covers a time-limit force close, a click-threshold force close and blocking
     * on display; it never reads its Activity argument.
     */
    init {
        eventBus?.register(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed)
        eventBus?.register(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed)
        eventBus?.register(EventType.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed)
    }

    /**
     * Unregisters the same three pairs that init registered. A second call finds eventBus null and
     * only re-clears the fields.
     */
    fun cancelPendingTasks() {
        eventBus?.apply {
            unregister(
                EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceClosed
            )
            unregister(
                EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceClosed
            )
            unregister(
                EventType.BEFORE_AD_BLOCKING_ON_DISPLAY, ::beforeAdForceClosed
            )
        }

        adRef?.clear()
        adRef = null
        eventBus = null
        extractor = null
    }

    private fun beforeAdForceClosed(activity: Activity?) {
        JsonUtils.runSafely {
            // This check runs before AppLovinAdBase is touched, so without that class the handler
            // returns early and never reaches cancelPendingTasks.
            if (!isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) return@runSafely
            val adapter = AdSdkRegistry.getInstance().getRegisteredAdapter(AdSdk.APPLOVIN,
                adFormat
            ) as? AppLovinAdapter
            // Falls back to the literal key when there is no adapter or no configured value.
            val key = adapter?.jsonConfig?.value ?: "ad_reshow_delay_on_app_launch_ms"

            // value written back under the key, -1 when not configured
            var currentReshow = adapter?.genericConfig?.md?.toLong() ?: -1L

            (extractor as? AdContentLoader)?.getAdJson()?.let { adJson ->
                JsonUtils.runSafely {
                    // This write has its own runSafely block, apart from the outer one around the
                    // reflection path below.
                    JsonUtils.findObjectWithKey(adJson, key)?.let {
                        putResetValue(it, key, currentReshow)
                    }
                }
            }

            // Prefers the AppLovin ad from findAdObject and falls back to the raw ad in adRef.
            val adObject = findAdObject(adapter) ?: adRef?.get()
            // Searches adObject at most 8 levels deep for the object under jsonConfig.me, limited
            // to jsonConfig.keys.
            adapter?.jsonConfig?.let { jsonConfig ->
                val jsonObject = JsonFieldReader.findJsonObject(
                    obj = adObject,
                    jsonFieldKey = jsonConfig.me,
                    relevantKeys = jsonConfig.keys,
                    maxDepth = 8
                )
                jsonObject?.let {
                    putResetValue(it, key, currentReshow)
                }
            }
            // Detaching here means later events of the three types do nothing for this ad.
            cancelPendingTasks()
        }
    }

    /**
     * Keeps the stored type: an existing String value is replaced by the decimal string, so -1
     * becomes "-1", and any other value by the Long. The key must already exist, because
     * JSONObject.get throws when it is missing. Returns the same object, or null for null input.
     */
    private fun putResetValue(jsonDat: JSONObject?, jsonKey: String, valueForReset: Long): JSONObject? {
        return jsonDat?.also { dat ->
            if (dat[jsonKey] is String && dat.put(jsonKey, valueForReset.toString()) != null) {
                return dat
            } else {
                dat.put(jsonKey, valueForReset)
                return dat
            }
        }
    }

    /**
     * Order: the AppLovin ad from the extractor first, then a reflection lookup of an
     * AppLovinAdBase from adRef when an adapter is registered, else null.
     */
    private fun findAdObject(adapter: AppLovinAdapter?): Any? = JsonUtils.runSafely {
        val appLovinAd = (extractor as? AdContentLoader)?.getAppLovinAd()
        when {
            appLovinAd != null -> appLovinAd

            adapter != null -> ReflectionHelper.extractObject(
                path = objectRefId,
                clazz = AppLovinAdBase::class.java,
                obj = adRef?.get(),
                me = adapter.networkConfig.md
            )

            else -> null
        }
    }

}
