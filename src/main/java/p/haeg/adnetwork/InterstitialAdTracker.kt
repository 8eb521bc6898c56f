/*
 * Wraps one interstitial ad for tracking, delegating content, URL and key queries to an
 * AdInfoExtractor and placement, size and SDK data to AdData2. The ad is held through the base
 * class's weak reference, set at construction. Destroy clears it along with the ad data's
 * references and the extractor.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class InterstitialAdTracker(
    ad: Any, classNameList: List<String>,
    private val format: AdFormat,
    private val adData: AdData2,
    private var extractor: AdInfoExtractor<Any>,
    eventBus: EventBus,
) : BaseAdWrapper(classNameList, eventBus), AdLifecycleCallbacks {

    private val adClassNames = classNameList

    init {
        setAdRef(WeakReference(ad))
    }

    /**
     * The base destroy runs first, so listener removal happens before the ad reference and
     * extractor are released.
     */
    override fun destroy() {
        super.destroy()
        getAdRef()?.clear()
        setAdRef(null)
        adData.clearRefs()
        extractor.release2()
    }

    /**
     * Fixed value, independent of getSdk, which reads the SDK from adData.
     */
    override fun getAdSdk() = AdSdk.BIGO_ADS

    override fun onAdClosed() {
        extractor.closeAd()
    }

    override fun getAdContentType() = extractor.adState

    override fun getView() = adData.view as? ViewGroup

    override fun getAdUnitId() = adData.placementId

    override fun getCreativeUrl(): String = extractor.creativeUrl

    override fun getAdViewWrapper() = extractor

    override fun getAdFormatType(): AdFormatType = extractor.creativeRef

    override fun getAdUnitName() = extractor.adUnitName

    override fun getVersionTag(): String {
        return ""
    }

    override fun getVariant() = adData.variant

    override fun getSizeInfo() = adData.getSizeInfoOrDefault(format)

    override fun getSdk(): AdSdk = adData.sdk

    override fun getExtraData(): Void? = null

    override fun getAdContentKey(objectToSearch: Any?): String = extractor.adKey

    /**
     * The callback argument is ignored; extraction uses the stored weak reference and does nothing
     * after destroy has cleared it.
     */
    override fun onAdLoaded(data: Any?) {
        getAdRef()?.let {
            extractor.extractString(it)
        }
    }
}
