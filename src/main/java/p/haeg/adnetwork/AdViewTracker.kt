/*
 * Reads an ad unit tag out of an ad view by reflection, guided by the tracking config, and parses
 * it into AdFilterData. The raw tag is exposed as the ad unit name and the parsed data as ref
 * fields. A tag is resolved once per view and parsed once; release2 clears both so the next view
 * is resolved anew.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdViewTracker(
    private val config: AdTrackingConfig?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val refId: ReflectionId
) : AdInfoExtractor<Any>() {

    private var cachedTag: String? = null
    private var adData: AdFilterData? = null

    override fun setAdView(adView: WeakReference<Any>) {
        // Tag already resolved
        if (!cachedTag.isNullOrBlank()) {
            return
        }
        // Nothing happens with no config or a collected view. If config.details is null, setTag
        // still runs, but with a null tag.
        if (config != null) {
            adView.get()?.let { ad ->
                config.details?.let { details ->
                    cachedTag = ReflectionJsonParser.findJsonObject(
                        refId, ad, details.me, details.keys, details.getActualMd(mediationSdk, adFormat)
                    )?.optString(details.value)
                }
                setTag(cachedTag)
            }
        }
    }

    override fun setTag(tag: String?) {
        // The first non-null parse result wins until release2. If parseTag yields null, the next
        // call parses again.
        if (adData != null) {
            return
        }
        super.setTag(tag)
        adData = AdTagParser.parseTag(tag)
    }

    override fun prepare() {
    }

    override fun release2() {
        cachedTag = null
        adData = null
    }

    override fun getAdKey(): String? {
        return ""
    }

    override fun getAdUnitName(): String? {
        return cachedTag
    }

    override fun getAdRefFields(): AdFilterData? {
        return adData
    }

    override fun getData(): Nothing? {
        return null
    }

}
