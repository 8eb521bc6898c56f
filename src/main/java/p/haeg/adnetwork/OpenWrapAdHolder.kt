/*
 * Wraps an OpenWrap ad and answers metadata queries from two sources. extraData supplies the sdk,
 * variant, placement id, size and container view. The extractor supplies the format type, content
 * type, ad unit name, creative URL and ad key, and also serves as the view wrapper. The ad object
 * is held weakly from construction, and onAdLoaded hands that reference to the extractor.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class OpenWrapAdHolder(
    adObject: Any,
    private val classNames: List<String>,
    private val adFormat: AdFormat,
    private val extraData: AdData2,
    private val extractor: AdInfoExtractor<Any>,
    eventBus: EventBus,
) : BaseAdWrapper(classNames, eventBus), AdLifecycleCallbacks {


    init {
        adReference = WeakReference(adObject)
    }

    override fun getAdFormatType(): AdFormatType {
        return extractor.creativeRef
    }

    override fun getAdSdk(): AdSdk {
        return extraData.sdk
    }

    override fun getAdContentType(): AdContentType {
        return extractor.adState
    }

    override fun isCached(): Boolean {
        return false
    }

    /**
     * Always OPEN_WRAP_DFP, unlike getAdSdk, which reports the sdk held in extraData.
     */
    override fun getSdk(): AdSdk {
        return AdSdk.OPEN_WRAP_DFP
    }

    override fun getVariant(): String {
        return extraData.variant
    }

    override fun getAdUnitName(): String {
        return extractor.adUnitName
    }

    override fun getCreativeUrl(): String {
        return extractor.creativeUrl
    }

    override fun getAdUnitId(): String {
        return extraData.placementId
    }

    /**
     * Ignores objectToSearch and returns the key the extractor already holds.
     */
    override fun findAdKey(objectToSearch: Any?): String {
        return extractor.adKey
    }

    override fun getNativeView(): Void? {
        return null
    }

    override fun getBannerView(): Void? {
        return null
    }

    override fun getSizeInfo(): AdSettingsProvider {
        return extraData.getSizeInfoOrDefault(adFormat)
    }

    override fun getContainerView(): ViewGroup? {
        return extraData.view as? ViewGroup
    }

    override fun getViewWrapper(): AdViewWrapper2<*>? {
        return extractor
    }

    override fun onAdLoaded(data: Any?) {
        // Does nothing when no reference is held.
        adReference?.let {
            extractor.setAdView(it)
        }
    }

    override fun onPause() {
        extractor.pause()
    }

    override fun release() {
        // Base cleanup runs first, then the extractor is released, then extraData's references are
        // cleared.
        super.release()
        extractor.release()
        extraData.clearRefs()
    }
}
