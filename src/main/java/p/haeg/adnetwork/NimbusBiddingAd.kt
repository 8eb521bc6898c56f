/*
 * Wraps a Nimbus in-app bidding result as an ad wrapper for the NIMBUS network. Content, content
 * type, creative id and search content all come from the InAppBiddingAdapter, which extracts them
 * when onAdLoaded hands it a weak reference to the InAppBidding object. Placement, ad unit, view,
 * format and mediation SDK come from the optional mediator data. When that data is null, the
 * wrapper falls back to an empty ad unit id, BANNER format info and NONE.
 */
package p.haeg.adnetwork

import android.view.ViewGroup

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

import java.lang.ref.WeakReference

class NimbusBiddingAd(
    private val inAppBidding: InAppBidding,
    private val dataExtractor: InAppBiddingAdapter,
    private val mediatorExtraData: AdData2?,
    private val nativeFormatClass: NativeFormatDetails?,
    eventBus: EventBus?
) : BaseAdWrapper(null, eventBus), AdLifecycleCallbacks {

    override fun destroy() {
        super.destroy()
        // The mediator data is cleared only after the base class teardown has run.
        mediatorExtraData?.clear()
    }

    override fun getAdIdentifier(): String = getCreativeId()
    override fun getNetworkSdk(): AdSdk = AdSdk.NIMBUS
    override fun onDisplay() {}

    override fun getAdContentType(): AdContentType = dataExtractor.getContentType()
    override fun getAdViewGroup(): ViewGroup? = mediatorExtraData?.getMediatorView() as? ViewGroup
    override fun getAdUnitId(): String = mediatorExtraData?.getAdUnitId().orEmpty()

    override fun getAdContent(): String = dataExtractor.getExtractedContent()

    override fun getNativeFormatDetails(): NativeFormatDetails? = nativeFormatClass
    override fun getDataExtractor(): InAppBiddingAdapter = dataExtractor

    override fun getCreativeId(): String = dataExtractor.getExtractedCreativeId()

    override fun onAdLoaded(data: Any?) {
        dataExtractor.extract(WeakReference(inAppBidding))
    }

    override fun supportsRendering(): Boolean = false
    override fun getExtraObject(): Void? = null
    override fun getMediatorPlacementId(): String? = mediatorExtraData?.getPlacementId()

    override fun getAdFormatInfo(): AdFormatInfo {
        return mediatorExtraData?.getFormatInfo(AdFormat.BANNER) ?: AdFormatInfo(AdFormat.BANNER)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData?.getMediationSdk() ?: AdSdk.NONE
    }

    /**
     * The argument is ignored; the result comes from the extractor.
     */
    override fun findContent(objectToSearch: Any?): String = dataExtractor.getSearchContent()
}
