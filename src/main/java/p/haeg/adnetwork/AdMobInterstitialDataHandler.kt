/*
 * Pulls an AdMob interstitial's HTML and creative id out of data handed to extractData and serves
 * them through the AdDataHandler getters. extractData decodes a string with
 * ReflectionUtils.decode, and parseResponse reads media.creativeId and the ad_html field of the
 * nested content JSON. If ny4.v0 holds for that id, regexes from the InterstitialConfig are tried
 * on debug_dialog. findCreativeId returns a stored id at once and otherwise searches the given
 * object with the config's findData. The config is read in init and again on onConfigUpdated, and
 * both regex paths depend on it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import org.json.JSONObject
import unnamed.ny4

internal class AdMobInterstitialDataHandler(private val sdk: AdSdk) :
    AdDataHandler<Any>() {

    private var config: InterstitialConfig? = null
    private var creativeData: String = ""
    private var adViewHtml: String? = null
    private var adHtml: String? = null

    init {
        loadInterstitial()
    }

    /**
     * Returns the part of the first match that follows its first '=' (up to any next '='), so a
     * match "cid=abc" gives "abc"; it returns null when reg is null or nothing matches.
     */
    private fun extractByRegex(from: String, reg: String?): String? {
        if (reg == null) return null
        val pattern = Pattern.compile(reg)
        for (i in 0..10) {
            if (!pattern.matcher(from).find()) continue
            val matcher = pattern.matcher(from)
            if (matcher.find()) {
                matcher.group(0)?.let { match ->
                    return match.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                }
            }
            break
        }
        return null
    }

    private fun parseResponse(decodedData: String) {
        JSONObject(decodedData).optJSONObject("media").also { media ->
            creativeData = media.takeValueAs<String>("creativeId").orEmpty()
            media.takeValueAs<String>("content")?.let {
                JSONObject(it).apply {
                    adHtml = takeValueAs("ad_html")
                    // Only when ny4.v0 holds for the id taken from media does it fall back to the
                    // config's regexes over debug_dialog, stopping at the first regex whose result
                    // no longer satisfies ny4.v0.
                    if (ny4.v0(creativeData)) {
                        with(takeValueAs<String>("debug_dialog")) {
                            if (this != null) {
                                config?.getRefStringDetailsList()?.let { details ->
                                    for (detail in details) {
                                        creativeData = extractByRegex(this, detail.reg).orEmpty()
                                        if (!ny4.v0(creativeData)) break
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }


    override fun getAdDataType(): AdDataType {
        return AdDataType.MRAID
    }


    override fun getContentType(): ContentType {
        return ContentType.HTML
    }

    override fun getCreativeId(): String {
        return creativeData
    }

    override fun getAdHtml(): String? {
        return adHtml
    }

    /**
     * Only the HTML is dropped; the creative id stays, so findCreativeId can still return it.
     */
    override fun clear() {
        adHtml = null
    }

    override fun getData(): Void? {
        return null
    }

    private fun loadInterstitial() {
        // The cast with as throws if the factory holds another config type for this key.
        config = NetworkFactory.getInstance().getConfig(
            AdSdk.ADMOB,
            AdFormat.INTERSTITIAL
        ) as InterstitialConfig
    }

    override fun onConfigUpdated() {
        loadInterstitial()
    }

    override fun findCreativeId(objectToSearchIn: Any?): String? {
        // When ny4.v0 does not hold for the stored id, it is returned without searching, so an id
        // from parseResponse wins over findData.
        if (!ny4.v0(creativeData)) {
            return creativeData
        }
        config?.findData(objectToSearchIn, sdk, AdFormat.INTERSTITIAL)?.let { collectedData ->
            creativeData = extractByRegex(collectedData, config?.getRefStringDetails()?.reg)
                ?: ""
        }
        return creativeData
    }

    override fun extractData(adView: WeakReference<Any?>) {
        // Parsing runs only while the HTML is null or ny4.v0 holds for it, so once HTML is stored
        // later views are ignored until clear().
        if (adHtml.let { it == null || ny4.v0(it) }
        ) {
            // The weak reference must hold a String; any other object, or a cleared reference,
            // ends the call.
            adViewHtml = adView.get() as? String
            if (adViewHtml == null) return
            runSafely {
                ReflectionUtils.decode(adViewHtml)?.let {
                    parseResponse(it)
                }
            }
        }
    }
}
