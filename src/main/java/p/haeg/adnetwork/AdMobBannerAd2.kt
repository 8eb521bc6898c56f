/*
 * Extracts AdMob banner details from a live ad view through JSON field reads driven by the AdMob
 * banner config taken from AdSdkRegistry. extractFromView first tries a native JSON read of the
 * view. On success it keeps that JSON as the ad data and pulls a key string from a raw value with
 * a config regex. Otherwise it falls back to banner JSON reads, and one named field of the result
 * becomes the ad unit name. Results persist until release clears them, and reset reloads the
 * config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

internal class AdMobBannerAd2(
    private val mediatorSdk: AdSdk,
) : AdInfoExtractor<Any>() {

    private var config: AdMobConfig? = null
    private var value: String? = null
    private var adData: JSONObject? = null
    private val isParsing = AtomicBoolean(false)
    private var dataType = AdDataType.MRAID
    private var content: String = ""

    init {
        loadConfig()
    }

    override fun extractFromView(adView: WeakReference<Any>) {
        adView.get()?.also { view ->
            if (adData == null && value == null) {
                config?.getAdMobJsonDetails()?.let {
                    JsonFieldReader.readFields(
                        reflectionId = ReflectionId.ADMOB_NATIVE_JSON,
                        obj = view,
                        me = it.me,
                        keys = it.keys,
                        md = it.md
                    )
                }?.also {
                    dataType = AdDataType.JSON
                    adData = it
                    parseContent(view)
                }
                // dataType becomes JSON only when the native read succeeds, so the banner reads
                // run just when that read found nothing.
                if (dataType == AdDataType.MRAID) {
                    parseAdMobJson(view)
                }
            }

        }
    }

    /**
     * Takes the whole first regex match, splits it on "=" and returns the second part; for
     * example, "id=abc" gives "abc", while "id=" gives null because the trailing empty part is
     * dropped.
     */
    private fun AdMobBannerAd2.extractValue(from: String): String? {
        return config?.getStringDetails()?.let {
            Regex(it.reg!!)
                .find(from)
                ?.groupValues
                ?.firstOrNull()
                ?.split("=")
                ?.dropLastWhile { part -> part.isEmpty() }
                ?.getOrNull(1)
        }
    }

    private fun parseContent(objectToSearchIn: Any?) {
        // The key is worked out once; later calls keep the first non-empty result.
        if (content.length > 0) return

        config?.let { config ->
            config.findRawValue(objectToSearchIn, mediatorSdk, AdFormat.BANNER)?.let {
                content = extractValue(it) ?: ""
            }
        }
    }

    private fun parseAdMobJson(data: Any?) {
        // The flag stops a nested or concurrent call from starting a second parse while one is
        // running.
        if (isParsing.get()) return
        isParsing.set(true)

        config?.getJsonDetails()?.let { details ->
            if (data == null) return
            // Tries the first banner reflection id and uses the second only when the first returns
            // null.
            val mainField = JsonFieldReader.readFields(
                reflectionId = ReflectionId.ADMOB_BANNER_JSON,
                obj = data,
                me = details.me,
                keys = details.keys,
                md = details.getActualMd(mediatorSdk, AdFormat.BANNER)
            ) ?: JsonFieldReader.readFields(
                reflectionId = ReflectionId.ADMOB_BANNER_JSON_2,
                obj = data,
                me = details.me,
                keys = details.keys,
                md = details.getActualMd(mediatorSdk, AdFormat.BANNER)
            )
            // An empty or missing field is stored as null, not as an empty name.
            value = mainField?.optString(details.value)?.takeIf { it.isNotEmpty() }
        }
        isParsing.set(false)
    }

    override fun getAdKey(): String {
        return content
    }

    override val creativeRef: AdFormatType?
        get() = AdFormatType.NATIVE_BANNER_AD

    override fun getAdUnitName(): String? {
        return value
    }

    /**
     * Clearing the results and the flag lets the guard in extractFromView pass again on the next
     * call.
     */
    override fun release() {
        value = null
        isParsing.set(false)
        adData = null
        content = ""
    }

    override fun getData(): JSONObject? {
        return adData
    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.ADMOB, AdFormat.BANNER) as AdMobConfig
    }

    override fun reset() {
        loadConfig()
    }
}
