/*
 * Adapts an AppLovin MAX native ad to the engine's adapter interface. It holds the MAX ad only
 * through a weak reference. Impression tracking, event id and placement id are delegated to an
 * AppLovinAdDataHandler built from the registered AppLovin native config. Size and ad unit id come
 * from the MAX ad while it is still reachable. destroy3, not destroy, releases the references;
 * after that, the handler-backed methods return null or empty values.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference
import java.util.Objects

@OptIn(InternalMibeFenApi::class)
class MaxNativeAdHolder(
    adView: Any,
    mediatorExtraData: AdData2,
) : DefaultAdAdapter() {
    private val mediatorExtras: AdData2 = mediatorExtraData
    private var adViewRef: WeakReference<Any?>? = WeakReference(adView)
    /**
     * Built during construction. The registry config must be an AppLovinNativeConfig and the
     * mediator sdk must be non-null, or construction throws.
     */
    private var adapter: AppLovinAdDataHandler? = AppLovinAdDataHandler(
        getAdaptedNative(),
        Objects.requireNonNull(mediatorExtraData.sdk),
        AdFormat.NATIVE,
        mediatorExtraData.resolveString("placement_id")
    )

    override fun getContainer(): ViewGroup? {
        return null
    }

    override fun getTag() = null

    override fun onAdImpression() {
        adapter?.trackImpression()
    }

    override fun getAdUnitId(): String {
        // Empty when the view was collected or cleared, or when it is not a MaxAd.
        return getMaxAd()?.adUnitId ?: ""
    }

    override fun getPlacementId() = null

    override fun getAdView() = null

    override fun destroy() {
    }

    override fun destroy3() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtras.clearRefs()
        adapter?.reset()
        adapter = null
    }

    override fun getAdData(): AdViewWrapper2<*>? {
        return adapter
    }

    override fun getAdSizeInfo(): AdSizeInfo {
        // A MaxAd sized 300x250 gives AdSizeInfo(300, 250). Without a MaxAd, the native format
        // default is used.
        getMaxAd()?.size?.let { size ->
            return AdSizeInfo(size.width, size.height)
        }
        return AdSizeInfo(AdFormat.NATIVE)
    }

    override fun getCreativeId(): String {
        return mediatorExtras.variant
    }

    override fun attachActivity(activity: Activity?) {
    }

    override fun getAdFormatType(): AdFormatType {
        return AdFormatType.NATIVE_AD
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.APPLOVIN
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtras.sdk
    }

    override fun resolveAdUnitName(objectToSearch: Any?): String {
        if (getMediatorSdk() == AdSdk.MAX) {
            // Under MAX, a non-empty creativeId wins. Otherwise the handler's eventId is used, or
            // an empty string once destroy3 has run.
            mediatorExtras.creativeId?.takeIf { it.isNotEmpty() }?.let {
                return it
            }
        }
        return adapter?.eventId ?: ""
    }

    override fun onAdLoaded(adData: Any?) {
        adapter?.adView = WeakReference(adData)
    }

    override fun getPlacementId2(): String? {
        return adapter?.placementId
    }

    private fun getMaxAd(): MaxAd? {
        return adViewRef?.get() as? MaxAd
    }

    private fun getAdaptedNative(): AppLovinNativeConfig {
        return AdSdkRegistry.getSdkConfig(AdSdk.APPLOVIN, AdFormat.NATIVE) as AppLovinNativeConfig
    }
}
