/*
 * Holds one parsed ad. setAdView parses the JSONObject behind the weak reference with the config
 * and stores the state string, content type, creative object and URL. getData then returns the
 * HTML string for HTML content and the creative object otherwise, and release2 clears all of these
 * except the markup.
 */
package p.haeg.adnetwork

import org.json.JSONObject
import java.lang.ref.WeakReference

class JsonAdContainer(private val config: JsonParams?) :
    AdDataHolder<Any>(), YandexAd {

    private var data: Any? = null
    private var htmlData: String? = null
    private var contentType: AdContentType = AdContentType.UNKNOWN
    private var markup: String = ""

    override fun setAdView(adView: WeakReference<Any>) {
        // Parsing is skipped once data is non-null. A null referent, a value that is not a
        // JSONObject, or a null config leaves every field unchanged.
        if (data == null) {
            (adView.get() as? JSONObject)?.let { jsonObject ->
                config?.let { yandexConfig ->
                    parseResponse(jsonObject.toString(), yandexConfig).let { response ->
                        htmlData = response.adState
                        contentType = response.adKey
                        data = response.creativeRef
                        this.markup = response.creativeUrl ?: ""
                    }
                }
            }
        }
    }

    override fun release() {
    }

    override fun getAdState(): AdContentType {
        return contentType
    }

    override fun getAdKey(): String {
        return markup
    }

    override fun getData(): Any? {
        // For example, after an HTML response this returns htmlData even when data is also set.
        return (if (isHtml()) htmlData else data)
    }

    override fun release2() {
        data = null
        htmlData = null
        contentType = AdContentType.UNKNOWN
    }

    fun isHtml(): Boolean {
        return contentType == AdContentType.HTML
    }
}
