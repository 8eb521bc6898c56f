package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.NativeCustomFormatObject

internal class GamNativeAdProvider(
    private val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    override fun getNetworkParams() = adNetworkParams

    override fun getExtraData() = null

    override fun createAdapter(): AdNetworkAdapter2 = BannerAdapterFactory().create(getNetworkParams())

    /**
     * Only MAX mediation goes through extraction; other SDKs return the stored ad object as is.
     */
    override fun getAdObject(): Any? = when (getNetworkParams().getMediationInfo().getMediationSdk()) {
        AdSdk.MAX -> loadNativeAd()
        else -> getNetworkParams().adObject
    }

    private fun loadNativeAd(): Any? {
        return try {
            // Sets rawAd before any reflection, so it stays set even if a later step throws and
            // the catch returns adObject.
            getNetworkParams().rawAd = MaxMediationHelper.instance.extractAd(getNetworkParams().adObject)
            val gamBannerParams = getGamBannerParams()
            // Falls back to 2 when the GAM wrapper or its details are missing.
            val md = gamBannerParams?.getAdNetworksDetails()?.md ?: 2
            // Both branches need isRendered; an unrendered ad, or one with neither class
            // available, returns the raw adObject.
            if (getNetworkParams().isRendered && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
                (getNativeAd(md) ?: getCustomFormatNativeObject(md))
            } else if (getNetworkParams().isRendered && isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd")) {
                getCustomFormatNativeObject(md)
            } else {
                getNetworkParams().adObject
            }
        } catch (e: Exception) {
            getNetworkParams().adObject
        }
    }


    /**
     * Reads the custom format native object from the ad through reflection.
     *
     * @param nativeCode The code taken from the GAM banner configuration.
     *
     * @return The custom format native object, or null if not found.
     */
    private fun getCustomFormatNativeObject(nativeCode: Int): NativeCustomFormatObject? {
        return ReflectionHelper.getObject(
            ReflectionId.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            NativeCustomFormatObject::class.java,
            getNetworkParams().adObject,
            nativeCode
        )
    }

    /**
     * Reads the native ad object from the ad through reflection.
     *
     * @param nativeCode The code taken from the GAM banner configuration.
     *
     * @return The native ad object, or null if not found.
     */
    private fun getNativeAd(nativeCode: Int): NativeAd? {
        return ReflectionHelper.getObject(
            ReflectionId.ADMOB_BANNER_NATIVE_OBJECT,
            NativeAd::class.java,
            getNetworkParams().adObject,
            nativeCode
        )
    }

    fun getGamBannerParams(): AdSdkWrapper? {
        // Returns null when the registry entry is missing or not an AdSdkWrapper.
        val wrapper = AdSdkRegistry.getInstance().get(AdSdk.GAM, AdFormat.BANNER) as? AdSdkWrapper
        return wrapper
    }

    private fun isClassAvailable(className: String): Boolean {
        return AdUtils.isClassAvailable(className)
    }

}
