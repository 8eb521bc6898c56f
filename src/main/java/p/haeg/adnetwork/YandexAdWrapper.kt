/*
 * Adapts the ad object passed in to BaseAdWrapper and reports AdSdk.YANDEX. It holds the ad weakly
 * and answers queries from extraData and the extractor; destroy releases all three.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class YandexAdWrapper(
    ad: Any,
    classNameList: List<String>,
    private val adFormat: AdFormat,
    private val extraData: AdData2,
    private val extractor: AdInfoExtractor<Any>,
    eventBus: EventBus
) : BaseAdWrapper(classNameList, eventBus), AdLifecycleCallbacks {
    init {
        // Held weakly so this wrapper does not keep the ad alive; destroy clears the reference.
        setAdView(WeakReference(ad))
    }
    override fun getAdSdkInstance(): AdSdk? = extraData.sdk
    override fun getAdSdk(): AdSdk? = AdSdk.YANDEX
    override fun onAdLoaded(data: Any?) {
        getAdViewRef()?.let { extractor.extractString(it) }
    }
    override fun getViewWrapper(): AdViewWrapper2<Any>? = extractor
    override fun getAdView(): ViewGroup? {
        // Only a ViewGroup is returned; any other view object gives null.
        return when (val v = extraData.view) {
            is ViewGroup -> v
            else -> null
        }
    }
    override fun getAdFormatType(): AdFormatType? = extractor.creativeRef
    /**
     * The placement id comes from extraData.variant, while the ad unit id comes from
     * extraData.placementId.
     */
    override fun getPlacementId(): String? = extraData.variant
    override fun getAdUnitId(): String? = extraData.placementId
    override fun getNetworkLabel(): String? = EMPTY_STRING
    override fun getAdData(): AdContentType? = extractor.adState
    override fun getStringData(): String? {
        // Both string getters return the extractor's data only when it is a String.
        return when (val d = extractor.data) {
            is String -> d
            else -> null
        }
    }
    override fun getStringPayload(): String? {
        return when (val d = extractor.data) {
            is String -> d
            else -> null
        }
    }
    override fun createAdInfo(): AdInfo = AdInfo(adFormat)
    override fun getEmptyView(): Any? = null
    override fun resolveNetworkName(objectToSearch: Any): String {
        val networkName = extractor.getAdKey()
        // When the extractor's key is empty, this falls back to extraData's creative id for the
        // two SDK values, then to EMPTY_STRING.
        return if (networkName.isEmpty()) {
            extraData.creativeIdFor(getAdSdkInstance(), getAdSdk()) ?: EMPTY_STRING
        } else {
            networkName
        }
    }
    override fun resetExtractor() = extractor.reset()
    override fun destroy() {
        // Base cleanup runs first; then the weak reference, the extractor and the extraData refs
        // are released.
        super.destroy()
        getAdViewRef()?.clear()
        setAdView(null)
        extractor.release2()
        extraData.clearRefs()
    }
}
