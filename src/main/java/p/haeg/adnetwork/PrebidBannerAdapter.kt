/*
 * Adapts a Prebid in-app bidding banner to the BaseAdWrapper lifecycle. Identity and layout values
 * come from the optional mediatorExtraData, with empty or default fallbacks when it is null. Ad
 * content comes from dataExtractor: onAdLoaded hands it the resolved Prebid object through
 * setAdView, and the content getters then read what it parsed.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class PrebidBannerAdapter(
    val inAppBidding: InAppBidding,
    classNameList: List<String>,
    override val dataExtractor: PrebidAdNetworkBase,
    val mediatorExtraData: AdData2?,
    val nativeFormatClass: AdFormatType,
    eventBus: EventBus
) : BaseAdWrapper(
    classNameList,
    eventBus
), AdLifecycleCallbacks {

    override fun destroy() {
        // Only a ViewGroup carries a hierarchy listener, so it is detached before the base
        // teardown, and the extra data's references are cleared last.
        if (inAppBidding is ViewGroup) {
            inAppBidding.setOnHierarchyChangeListener(null)
        }
        super.destroy()
        mediatorExtraData?.clearRefs()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.PREBID
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData?.placementId.orEmpty()
    }

    override fun getNullAdView(): Nothing? {
        return null
    }

    override fun getAdView(): ViewGroup? {
        return mediatorExtraData?.view as? ViewGroup
    }

    override fun getAdFormatInfo(): AdSettingsProvider {
        // When there is no extra data, or it returns no size info, a default banner
        // AdSettingsProvider is built.
        return mediatorExtraData?.getSizeInfoOrDefault(AdFormat.BANNER)
            ?: AdSettingsProvider(AdFormat.BANNER)
    }

    override fun getAdSdkOrNone(): AdSdk {
        return mediatorExtraData?.sdk ?: AdSdk.NONE
    }

    override fun onAdLoaded(data: Any?) {
        with(dataExtractor) {
            // The resolved ad object is passed as a weak reference, so the extractor does not keep
            // it alive.
            setAdView(WeakReference(AdObjectResolver.getPrebidObject(inAppBidding, mediatorExtraData)))
        }
    }

    override fun onAdImpression() {}

    override fun clearAdView(): Nothing? {
        return null
    }

    override fun getNativeFormat(): AdFormatType {
        return nativeFormatClass
    }

    override fun getAdData(): String {
        return dataExtractor.mraidHtml.orEmpty()
    }

    override fun getAdStatus(): AdContentType {
        return dataExtractor.responseType
    }

    override fun getMediatorName(): String? {
        return mediatorExtraData?.variant
    }

    override fun getAdMarkup(): String {
        return dataExtractor.vastXml.orEmpty()
    }

    /**
     * objectToSearch is ignored; the extractor's adMarkup value is returned.
     */
    override fun getCreativeId(objectToSearch: Any?): String {
        return dataExtractor.adMarkup
    }
}
