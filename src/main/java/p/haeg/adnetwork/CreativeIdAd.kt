/*
 * Reads a creative id out of an ad view for the given format and exposes it as the ad key. It
 * reports no ad data, no format type and an unknown state.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class CreativeIdAd(
    private val adFormat: AdFormat,
    private val config: AdNetworkConfig3,
    private val cidReflectionId: ReflectionId
) : AdInfoExtractor<Any>() {

    private var creativeId: String? = null

    override fun extractFromView(adView: WeakReference<Any>) {
        // The reflection read uses the metadata for the AdColony SDK and the format passed to the
        // constructor, and it receives the view even when the weak reference has been cleared.
        config.jsonConfig.let { json ->
            JsonFieldReader.readFields(
                reflectionId = cidReflectionId,
                obj = adView.get(),
                me = json.me,
                keys = json.keys,
                md = json.getActualMd(AdSdk.ADCOLONY, adFormat)
            )?.also {
                // The id is taken from info.metadata.raw_ad_creative_id. If either object is
                // absent, the previous id is kept, and a missing id field yields an empty string.
                it.optJSONObject("info")
                    ?.optJSONObject("metadata")
                    ?.let { metadata -> creativeId = metadata.optString("raw_ad_creative_id") }
            }
        }
    }

    override fun getAdState(): AdContentType {
        return AdContentType.UNKNOWN
    }

    override fun getAdKey(): String {
        return creativeId.orEmpty()
    }

    override fun reset() {
        // NO OP
    }

    override fun release() {
        // NO OP
    }

    override val creativeRef: AdFormatType?
        get() = null

    override fun getData(): Nothing? {
        return null
    }
}
