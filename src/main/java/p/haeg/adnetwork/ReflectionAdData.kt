/*
 * Pulls a creative id from an ad view. JsonFieldReader reads a JSON tree from the view using the
 * ReflectionConfig's details, and the id is taken from info.metadata.raw_ad_creative_id.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class ReflectionAdData(
    private val reflectionId: ReflectionId,
    private val config: ReflectionConfig
) : AdInfoExtractor<Any>() {

    private var creativeId: String = ""
    private var data: String? = null
    private var isVideo: Boolean = false

    override fun setAdView(adView: WeakReference<Any>) {
        val view = adView.get() ?: return
        // Returns early once a non-empty creative id and non-null data are both held.
        if (!creativeId.isNullOrEmpty() && data != null) return

        JsonFieldReader.readJson(
            reflectionId,
            view,
            config.getConfigDetails().me,
            config.getConfigDetails().keys,
            config.getConfigDetails().getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
        )?.let { json: JSONObject ->
            json.optJSONObject("info")?.optJSONObject("metadata")?.let { metadata ->
                creativeId = metadata.optString("raw_ad_creative_id", "")
            }
        }
    }

    override fun refresh() {}

    override fun getSetAdView(): Nothing? = null

    /**
     * isVideo starts false, so NORMAL is returned unless it is set elsewhere.
     */
    override fun getAdState(): AdContentType {
        return if (isVideo) AdContentType.VIDEO else AdContentType.NORMAL
    }

    override fun getAdKey(): String? {
        return creativeId
    }

    override fun release() {
        data = null
    }

    override fun getData(): String? = data
}
