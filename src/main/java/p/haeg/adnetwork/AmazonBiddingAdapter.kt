/*
 * Wraps an in-app bidding object as a banner ad for the Amazon SDK. Most values come from the
 * mediator extra data, with an empty string, NONE or a banner size as the fallback when it is
 * null. The creative and bid IDs are looked up through AmazonBidResponseProvider on every call
 * rather than cached.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding

class AmazonBiddingAdapter(
    private val inAppBidding: InAppBidding,
    private val amazonConfig: AmazonConfig,
    private val mediatorExtraData: AdData2?,
    eventBus: EventBus,
) : BaseAdWrapper(null, eventBus) {

    override fun getContainer(): ViewGroup? {
        return mediatorExtraData?.view as? ViewGroup
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData?.placementId ?: ""
    }

    override fun getCreativeId(objectToSearch: Any?): String {
        val response = AmazonBidResponseProvider.getResponse(inAppBidding, mediatorExtraData)
        return response?.crid ?: ""
    }

    override fun getAdFormatInfo(): AdSizeInfo {
        return (mediatorExtraData?.getSizeInfoOrDefault(AdFormat.BANNER) ?: AdSizeInfo(AdFormat.BANNER))
    }

    override fun getBidId(): String {
        val response = AmazonBidResponseProvider.getResponse(inAppBidding, mediatorExtraData)
        return response?.bidId ?: ""
    }

    override fun preload() {
        //no-op
    }

    /**
     * getSdkOrNone reports the mediating SDK, while getSdk below always answers AMAZON.
     */
    override fun getSdkOrNone(): AdSdk {
        return mediatorExtraData?.sdk ?: AdSdk.NONE
    }

    override fun getSdk(): AdSdk {
        return AdSdk.AMAZON
    }

    override fun getNoView(): Nothing? {
        return null
    }

    override fun getPlacement(): String? {
        return mediatorExtraData?.variant
    }

    override fun getNativeView(): Nothing? {
        return null
    }

    override fun getVideoAd(): Nothing? {
        return null
    }

    override fun onAdLoaded(data: Any?) {
        //no-op
    }

    override fun isEmptyParams(params: AdDataParams?): Boolean {
        // A null params object, a null tag or a blank tag all count as empty.
        return params?.getTag()?.isBlank() ?: true
    }

    override fun getCreativeType(): AdContentType {
        return AdContentType.HTML
    }

    /**
     * When the bidding object is a ViewGroup, its hierarchy listener is removed first. Then the
     * base release runs, and the mediator data's references are cleared last.
     */
    override fun release() {
        (inAppBidding as? ViewGroup)?.setOnHierarchyChangeListener(null)
        super.release()
        mediatorExtraData?.clearRefs()
    }
}
