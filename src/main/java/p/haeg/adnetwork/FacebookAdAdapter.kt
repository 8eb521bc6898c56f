/*
 * Wraps a Facebook ad for the SDK's lifecycle callbacks. It holds the ad view weakly, the
 * mediation extra data, and an optional info extractor. Most properties read from the extra data,
 * and the rest come from the extractor. onDestroy drops the extractor, so after it every getter
 * backed by the extractor returns null or its fallback.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class FacebookAdAdapter(
    adView: Any,
    val mediatorExtraData: AdData2,
    private var extractor: AdInfoExtractor<*>?,
) : EmptyAdDataSource(), AdLifecycleCallbacks {

    private val adView: WeakReference<Any> = WeakReference(adView)

    /**
     * A non-blank creative id from the extra data wins, then the extractor's extracted id, then an
     * empty string. For example, a blank id plus an extractor that yields "abc" gives "abc".
     */
    override fun findValue(objectToSearch: Any?) = mediatorExtraData.creativeIdFor(
        sdkFromExtra, sdk
    )?.takeIf { !it.isBlank() } ?: extractor?.getExtractedCreativeId() ?: ""

    override fun onActivityAttached(activity: Activity) {}

    /**
     * Has no effect once onDestroy has run, because the extractor is then null, so release it
     * before destroying.
     */
    override fun releaseExtractor() {
        extractor?.release()
    }

    override fun getPlacementId(): String? = extractor?.getAdUnitName()

    /**
     * Falls back to the base class status when there is no extractor or the extractor reports no
     * state.
     */
    override val status: AdContentType?
        get() = extractor?.getAdState() ?: super.status

    override val networkName: String
        get() = mediatorExtraData.variant

    override val containerView: ViewGroup?
        get() = mediatorExtraData.view as? ViewGroup

    override val adUnitId: String
        get() = mediatorExtraData.placementId

    override val adData: AdFormatType?
        get() = extractor?.getCreativeRef()

    override val bannerParams: AdSettingsProvider
        get() = mediatorExtraData.getSizeInfoOrDefault(AdFormat.BANNER)

    override val sdk: AdSdk
        get() = AdSdk.FACEBOOK

    override val sdkFromExtra: AdSdk
        get() = mediatorExtraData.sdk

    override val fallbackResult: Void?
        get() = null

    override val fallbackView: Void?
        get() = null

    override val bidId: String?
        get() {
            // The cast is repeated because extractor is a mutable property, so Kotlin cannot
            // smart-cast it; any other extractor type yields no bid id.
            return if (extractor is FacebookBannerAdapter) {
                (extractor as FacebookBannerAdapter).getCreativeId()
            } else {
                null
            }
        }

    override fun getAdInfoExtractor(): AdInfoExtractor<*>? = extractor

    override fun onAdLoaded(data: Any?) {

    }

    override fun onResume() {

    }

    /**
     * Clears the weak view reference and the extra data's references, then drops the extractor
     * without releasing it.
     */
    override fun onDestroy() {
        adView.clear()
        mediatorExtraData.clearRefs()
        extractor = null
    }
}
