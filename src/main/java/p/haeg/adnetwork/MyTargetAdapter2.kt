/*
 * Wraps a myTarget ad for the base ad wrapper, holding the ad object only through a weak
 * reference. Identity, format, content and view queries are answered by the MyTargetAdHolder.
 * Placement, variant, SDK, container and size settings come from AdData2. Once loaded, the holder
 * reads data from the ad if it is still referenced. Release runs the base release first, then
 * clears the holder's native data and the extra data's references.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MyTargetAdapter2(
    adObject: Any,
    reflectionIds: List<String>,
    private val adFormat: AdFormat,
    private val extraData: AdData2,
    private var extractor: MyTargetAdHolder,
    eventBus: EventBus
) : BaseAdWrapper(reflectionIds, eventBus), AdLifecycleCallbacks {

    init {
        setAdRef(WeakReference(adObject))
    }

    override fun onAdLoaded(container: Any?) {
        // Nothing is loaded if the weakly held ad has already been collected.
        getAdRef()?.let {
            extractor.loadAdData(it)
        }
    }

    override fun getNullAd(): Void? = null

    override fun getAdSdk(): AdSdk = AdSdk.MYTARGET

    override fun getDisplayName(): String = extractor.getDisplayName()

    override fun getAdFormatType(): AdFormatType = extractor.getFormatType()

    override fun getAdUnitId(): String = extraData.getPlacementId()

    override fun getVariant(): String = extraData.getVariant()

    override fun getSdk(): AdSdk = extraData.getSdk()

    override fun getNullAdapter(): Void? = null

    override fun getNullLoader(): Void? = null

    override fun getViewHelper(): AdViewWrapper2<*> = extractor

    /**
     * Returns null when the extra data has no view or its view is not a ViewGroup.
     */
    override fun getContainer(): ViewGroup? {
        return extraData.getView() as? ViewGroup
    }

    override fun getNativeAdType(objectToSearch: Any?): String = extractor.getNativeAdType()

    override fun getContentType(): AdContentType = extractor.getContentType()

    override fun getAdSettings(): AdSettingsProvider = extraData.getSizeInfoOrDefault(adFormat)

    override fun destroyAd() {
        extractor.release()
    }

    override fun release() {
        super.release()
        extractor.clearNativeData()
        extraData.clearRefs()
    }
}
