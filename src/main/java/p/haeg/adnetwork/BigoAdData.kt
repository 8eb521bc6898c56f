/*
 * Extracts VAST or HTML markup from a Bigo Ad object by searching it with ObjectSearch, using
 * reference ids from BigoRefIdParams and keys and depths from AdConfig2. setAdView first reads the
 * creative id. Banners then look only for HTML; every other format tries VAST first and falls back
 * to HTML. The lookup that finds non-blank markup sets the content and data types returned by
 * adState and adDataType. release2 drops only the markup strings.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.Ad
import java.lang.ref.WeakReference

internal class BigoAdData(
    val adFormat: AdFormat,
    val config: AdConfig2,
    private val dataRefId: BigoRefIdParams
) : AdInfoExtractor<Any>() {

    override val adKey
        get() = creativeId

    override val creativeRef: AdFormatType
        get() = AdFormatType.REWARDED_AD_VAST

    override val adUnitName: String?
        get() = htmlMarkup

    override val creativeUrl: String?
        get() = vastMarkup

    override val adDataType: AdDataType
        get() = dataType

    override val adState: AdContentType
        get() = contentType

    override fun getData(): Nothing? = null

    override fun release() {}

    override fun release2() {
        vastMarkup = null
        htmlMarkup = null
    }

    private var dataType = AdDataType.UNKNOWN

    private var contentType = AdContentType.UNKNOWN

    private var creativeId: String = ""

    private var htmlMarkup: String? = null

    private var vastMarkup: String? = null

    override fun setAdView(adView: WeakReference<Any>) {
        // Extraction runs only while the creative id, content type or data type is still unset.
        // Once all three are set, including after release2, later calls return early.
        val invalidVideo = creativeId.isBlank() || contentType == AdContentType.UNKNOWN || dataType == AdDataType.UNKNOWN

        if (adView.get() == null || !invalidVideo) {
            return
        }
        AdUtils.isClassAvailable("sg.bigo.ads.api.Ad")
        // A referent that is not an Ad leaves every field unchanged.
        val bigoAd = adView.get() as? Ad
        bigoAd?.let {
            // A null creative id becomes "", which keeps invalidVideo true so a later call
            // retries.
            creativeId = it.creativeId ?: ""

            if (adFormat == AdFormat.BANNER) {
                loadHtmlMarkup(it)
                return
            }

            if (!loadVastMarkup(it)) {
                loadHtmlMarkup(it)
            }
        }
    }

    private fun loadVastMarkup(ad: Ad): Boolean {
        // The configured md value is converted to Int and passed as the search depth.
        vastMarkup = lookupMarkup(dataRefId.vastRefId, ad, config.vastConfig.key, config.vastConfig.md.toInt())
        val found = !vastMarkup.isNullOrBlank()
        if (found) {
            contentType = AdContentType.VIDEO
            dataType = AdDataType.VAST
        }
        return found
    }

    private fun loadHtmlMarkup(ad: Ad): Boolean {
        // The HTML lookup first uses the config key, then retries with the reg value at the same
        // reference id and depth.
        htmlMarkup = lookupMarkup(dataRefId.mraidRefId, ad, config.htmlConfig.key, config.htmlConfig.md.toInt())
        if (htmlMarkup.isNullOrBlank()) {
            htmlMarkup = lookupMarkup(dataRefId.mraidRefId, ad, config.htmlConfig.reg, config.htmlConfig.md.toInt())
        }
        val found = !htmlMarkup.isNullOrBlank()
        if (found) {
            contentType = AdContentType.HTML
            dataType = AdDataType.MRAID
        }
        return found
    }

    private fun lookupMarkup(dataRefId: ReflectionId, ad: Ad, key: String, md: Int): String? {
        // Returns the result of the first match found by ObjectSearch, or null when there is none.
        return ObjectSearch.findFirst(dataRefId, ad, key, md)?.result
    }
}
