/*
 * Finds two pieces of data for one ad and caches each one: a tag string exposed as adUnitName, and
 * a content value exposed as adKey. The tag comes from a non-blank raw tag on the redirect data if
 * there is one. Otherwise it comes from a JSON field read through the adapter config that init
 * loads. The content comes from a regex match on a string that the config finds inside a searched
 * object. release2 clears the tag and the redirect data but keeps the content.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class AdDataProcessor2(
    private val adSdk: AdSdk,
    private val adFormat: AdFormat,
    private val refId: ReflectionId,
    private var scarRedirectData: ScarBiddingRedirectData?
) : AdInfoExtractor<Any>() {

    /**
     * Loaded by initAdapter from the ADMOB adapter entry, whatever adSdk this processor was built
     * with, and loaded again by reloadConfig.
     */
    private var adConfig: AdConfigDetails? = null
    private var adData: String? = null
    private var adContent: String = ""

    init {
        initAdapter()
    }

    override fun resolveAdData(adView: WeakReference<out Any>) {
        // Runs only while no usable tag is held, so the first non-blank result stays until
        // release2 sets it back to null.
        if(adData.isNullOrBlank()) {
            // The raw tag takes priority, and the return skips the JSON lookup completely.
            scarRedirectData?.rawTag?.takeIf(String::isNotBlank)?.let {
                adData = it
                return
            }
            adConfig?.jsonDetails()?.run {
                // Reads the configured keys from the view's current referent, which may already be
                // null, and then takes the field named by value. An empty string is stored as
                // null, so the next call tries again.
                adData = JsonFieldReader.readJsonField(refId, adView.get(), me, keys, getActualMd(adSdk, adFormat))
                    ?.optString(value)
                    ?.takeIf { it.isNotEmpty() }
            }
        }
    }

    /**
     * Returns null when there is no config, no regex or no match. For example, the match "id=abc"
     * gives "abc".
     */
    fun extractValue(from: String): String? {
        return adConfig?.stringDetails()?.reg?.let { reg ->
            val pattern = Pattern.compile(reg)
            repeat(11) {
                if (pattern.matcher(from).find()) {
                    val match = pattern.matcher(from).run { if (find()) group() else null }
                    if (match != null) {
                        // Value after the first '=' of the match
                        return match.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }
                }
            }
            null
        }
    }

    override val adKey: String
        get() = adContent
    override val adUnitName: String?
        get() = adData
    override val adState: AdContentType
        get() = AdContentType.HTML
    override val adDataType: AdDataType
        get() = AdDataType.MRAID

    override val data: Void?
        get() = null

    private fun initAdapter() {
        adConfig = AdSdkRegistry.getAdapter(AdSdk.ADMOB, adFormat) as AdConfigDetails
    }

    override fun extractString(objectToSearchIn: Any?): String? {
        // Cached once non-blank. When nothing is extracted, an empty string is stored, so later
        // calls search again.
        if (adContent.isBlank()) {
            adConfig?.findInObject(objectToSearchIn, adSdk, adFormat)?.let {
                adContent = extractValue(it) ?: ""
            }
        }
        return adContent
    }

    override fun reloadConfig() {
        initAdapter()
    }

    /**
     * adContent is kept here, so adKey still returns the extracted value after release.
     */
    override fun release2() {
        scarRedirectData?.clearRawTag()
        scarRedirectData = null
        adData = null
    }
}
