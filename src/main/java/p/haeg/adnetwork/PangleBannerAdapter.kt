/*
 * Supplies Pangle ad data to the mediation base, delegating ad data, ad key and native format to
 * the injected extractor. For BANNER format, onAdLoaded unwraps a PAGBannerAd into its banner view
 * before giving the extractor a weak reference to it. getAdViewGroup applies the same unwrapping
 * to the mediator's view. Ad unit, variant, size and mediator SDK come from the mediator extra
 * data, while loader, listener, content and media content are always null. release and resetData
 * both forward to the extractor.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.lang.ref.WeakReference

/**
 * Adapter for handling Pangle banner ads.
 * Implements the MediationAdHandler interface and extends the base MediationAdapterBase.
 */
class PangleBannerAdapter(
    private val mediatorExtraData: MediatorExtraData,
    private val nativeFormatClass: NativeFormatClass,
    private val adFormat: AdFormat,
    private val metaDataExtractor: AdInfoExtractor<Any>,
    classNameList: List<String>?,
    eventBus: EventBus
) : MediationAdapterBase(
    classNameList, eventBus
), MediationAdHandler {

    override fun release() {
        super.release()
        metaDataExtractor.releaseData()
    }



    override fun onAdLoaded(view: Any?) {
        // Locking on the adapter means two load callbacks cannot hand the extractor a view at the
        // same time.
        synchronized(this@PangleBannerAdapter) {
            val adObj = if (adFormat == AdFormat.BANNER && isPangleBannerView(view)) {
                (view as PAGBannerAd).bannerView
            } else {
                view
            }
            metaDataExtractor.setAdView(WeakReference(adObj))
        }
    }


    /**
     * Checks if the given instance is a [PAGBannerAd].
     * @param view The instance to check.
     * @return `true` if it is a [PAGBannerAd], `false` otherwise.
     */
    fun isPangleBannerView(view: Any?): Boolean {
        // The class-availability check comes first, so the PAGBannerAd type test is only reached
        // when that class is present.
        return AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && view is PAGBannerAd
    }


    override fun getAdUnitId(): String = mediatorExtraData.placementId
    override fun getAdLoader(): Void? = null

    override fun resolveNativeFormatClass(): NativeFormatClass? =
        when (adFormat) {
            // For these three formats the extractor's native format class is used, even when it is
            // null; any other format uses the constructor value.
            AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED -> getExtractor().nativeFormatClass
            else -> nativeFormatClass
        }

    override fun getExtractor(): AdInfoExtractor<Any> = metaDataExtractor
    override fun getAdSdk(): AdSdk = AdSdk.PANGLE
    override fun resetData() {
        getExtractor().reset()
    }

    override fun getAdData(): AdMetaData = getExtractor().adData
    override fun getAdViewGroup(): ViewGroup? {
        // A ViewGroup view is returned directly. A BANNER PAGBannerAd yields its bannerView only
        // when that is a ViewGroup; everything else gives null.
        return if (mediatorExtraData.view is ViewGroup) {
            mediatorExtraData.view as ViewGroup
        } else {
            if (adFormat == AdFormat.BANNER && isPangleBannerView(mediatorExtraData.view)) {
                (mediatorExtraData.view as PAGBannerAd).bannerView as? ViewGroup
            } else {
                null
            }

        }
    }

    override fun getAdListener(): Void? = null
    override fun getAdKey(objectToSearch: Any?): String = metaDataExtractor.adKey
    override fun getAdContent(): Void? = null
    override fun getMediaContent(): Void? = null
    override fun getVariant(): String = mediatorExtraData.variant
    /**
     * The size falls back to the BANNER default whatever adFormat is.
     */
    override fun getAdSizeInfo(): AdSizeInfo = mediatorExtraData.getSizeInfoOrDefault(AdFormat.BANNER)
    override fun getMediatorSdk(): AdSdk = mediatorExtraData.sdk
}
