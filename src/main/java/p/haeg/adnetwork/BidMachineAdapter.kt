/*
 * Wraps a mediated ad object for the BaseAdWrapper and answers its queries from two sources. The
 * extractor supplies ad state, creative reference, identifier and ad unit name, while mediatorData
 * supplies placement id, variant, view, size info and sdk. onAdLoaded must run before
 * extractor-backed values reflect the ad, since it hands the stored reference to the extractor.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Adapter for BidMachine SDK.
 */
class BidMachineAdapter(
    adObject: Any,
    val classNames: MutableList<String>,
    val adFormat: AdFormat,
    val mediatorData: AdData2,
    private val extractor: AdInfoExtractor<Any>,
    eventBus: EventBus,
) : BaseAdWrapper(classNames, eventBus), AdLifecycleCallbacks {

    /**
     * The ad object is held only weakly, so this wrapper does not keep it alive.
     */
    init {
        adView = WeakReference(adObject)
    }

    /**
     * Base state is released first, then the extractor drops its ad reference and data, then
     * mediatorData clears its references.
     */
    override fun release() {
        super.release()
        extractor.release2()
        mediatorData.clearRefs()
    }

    /**
     * BidMachine mediated sdk is always BID_MACHINE
     */
    override val mediatedSdk: AdSdk
        get() = AdSdk.BID_MACHINE

    override fun clearExtractor() {
        extractor.clear()
    }

    /**
     * BidMachine mediated return null
     */
    override val extractedEncodedBid: Nothing?
        get() = null

    override val creativeType: AdContentType
        get() = extractor.getAdState()

    override val mediaView: ViewGroup?
        get() = mediatorData.view as? ViewGroup

    override fun getAdUnitId(): String {
        return mediatorData.placementId
    }

    /**
     * Same source as adObjectId, so both always return the same string.
     */
    override val creativeId: String
        get() = extractor.adUnitName

    override fun getExtractor(): AdViewWrapper2<*>? {
        return extractor
    }

    override val adType: AdFormatType
        get() = extractor.getCreativeRef()

    override val adObjectId: String
        get() = extractor.adUnitName

    /**
     * BidMachine mediated return null
     */
    override val displayedClickUrl: Nothing?
        get() = null

    /**
     * obj is ignored; the extractor reads the ad from the weak reference stored at construction.
     */
    override fun onAdLoaded(obj: Any?) {
        adView?.let { extractor.setAdView(it) }
    }

    override val mediatorKey: String?
        get() = mediatorData.variant

    override val mediatorInfo: SizeInfo
        get() = mediatorData.getSizeInfoOrDefault(adFormat)

    /**
     * objectToSearch is unused; the key always comes from the extractor.
     */
    override fun getAdKey(objectToSearch: Any): String {
        return extractor.getAdIdentifier()
    }

    override val sdkInfo: AdSdk
        get() = mediatorData.sdk
}
