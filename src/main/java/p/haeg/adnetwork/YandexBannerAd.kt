/*
 * Reads ad content out of a Yandex BannerAdView by reflection, using the member locations given by
 * ParserConfig. loadFromView first tries the structured path and fills the HTML, content type,
 * JSON and creative id from parseData. If that finds nothing, it only records that raw data
 * exists. Results persist until reset.
 */
package p.haeg.adnetwork

import com.yandex.mobile.ads.banner.BannerAdView
import java.lang.ref.WeakReference

class YandexBannerAd(
    private val config: ParserConfig?
) : AdInfoExtractor<Any>(), NativeAdParser {

    private var data: Any? = null
    private var htmlData: String? = null

    private var title = "";

    private var state = AdContentType.UNKNOWN

    override fun loadFromView(adView: WeakReference<Any>) {
        // Runs only while nothing has been extracted since the last reset and the Yandex banner
        // class is present.
        if (data == null && AdUtils.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) {
            val view = adView.get() as? BannerAdView
            if (view != null) {
                // 1. Try extracting structured data first
                config?.getStructureDetails()?.let { ref ->
                    findFirst(ReflectionId.YANDEX_BANNER_STRUCTURE_DATA, view, ref.key, ref.md)?.getValue()
                }?.let {
                    // A found value gives state, HTML, JSON and key in one step; a null creative
                    // id becomes an empty key.
                    val parsed = parseData(it, config)
                    this.htmlData = parsed.html
                    this.state = parsed.type
                    this.data = parsed.json
                    title = parsed.creativeId ?: ""
                }

                // 2. If not found, only record that raw HTML is present
                if (data == null) {
                    config?.getDataDetails()?.let { ref ->
                        val raw = findFirst(ReflectionId.YANDEX_BANNER_DATA, view, ref.key, ref.md)
                        if (raw?.getValue() != null) {
                            // Unit only marks that data was found; htmlData stays null, so getData
                            // returns null in this case.
                            data = Unit
                            state = AdContentType.HTML
                        }
                    }
                }
            }
        }
    }

    override fun release() = Unit

    override fun getAdState(): AdContentType? = state
    override fun getAdKey(): String? = title


    /**
     * Only NORMAL content maps to a native banner format; HTML and UNKNOWN give null.
     */
    override fun getCreativeRef(): AdFormatType? {
        if(state == AdContentType.NORMAL) {
            return AdFormatType.NATIVE_BANNER_AD;
        }
        return null;
    }

    override fun getData(): Any? {
        return if (isHtml()) htmlData else data
    }

    /**
     * Restores the starting state, so the next loadFromView extracts again.
     */
    override fun reset() {
        data = null
        htmlData = null
        title = ""
        state = AdContentType.UNKNOWN
    }

    fun isHtml() = state === AdContentType.HTML
}
