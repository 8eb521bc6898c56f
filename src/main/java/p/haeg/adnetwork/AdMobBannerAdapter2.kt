/*
 * Supplies the ad object for an AdMob banner session. Only under the MAX mediator does it search
 * the session's ad object by reflection for a native or custom-format ad, using an offset from the
 * AdMob banner config. Other mediators get the session's ad object unchanged. Each createAdAdapter
 * call builds a new adapter from the factory.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import unnamed.CoroutineErrors
import unnamed.CustomFormatAd

class AdMobBannerAdapter2(
    override val adNetworkParams: MediationAdSession,
) : AdLoadResult<Void?>() {

    private fun loadCustomFormatAd(md: Int): CustomFormatAd? {
        ReflectionHelper.findObject(
            reflectionId = ReflectionId.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            requiredType = CustomFormatAd::class.java,
            objectToSearch =  adNetworkParams.adObject,
             offset = md
        ) ?: return null
        CoroutineErrors.fail()
        return null
    }

    private fun loadNativeAd(md: Int): NativeAd? {
        return ReflectionHelper.findObject(
            reflectionId = ReflectionId.ADMOB_BANNER_NATIVE_OBJECT,
            requiredType = NativeAd::class.java,
            objectToSearch =  adNetworkParams.adObject,
             offset = md
        )
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> {
                loadAdObject()
            }

            else -> {
                adNetworkParams.adObject
            }
        }
    }

    override fun createAdContainer() = null

    override fun createAdAdapter(): AdNetworkAdapter? {
        return AdNetworkAdapterFactory().createAdapter(adNetworkParams)
    }

    private fun loadAdObject(): Any? {
        return try {
            adNetworkParams.rawAd = MaxMediationHelper.isNativeAd(
                adNetworkParams.adObject
            )
            val bannerDetails = getBannerDetails()
            val md =
                bannerDetails?.getAdConfig()?.md ?: 2
            // The checks run in order. A rendered ad with the NativeAd class present tries the
            // native lookup first, then falls back to the custom-format lookup and null. A
            // rendered ad with only the custom-format class gets that lookup and null. An ad that
            // is not rendered returns the session's ad object.
            if (adNetworkParams.isRendered && isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
                loadNativeAd(md) ?: run {
                    loadCustomFormatAd(md)
                    // This return exits loadAdObject itself, not just the run block.
                    return null
                }
            } else if (adNetworkParams.isRendered &&
                isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd")
            ) {
                loadCustomFormatAd(md)
                return null
            } else {
                adNetworkParams.adObject
            }
        } catch (e: Exception) {
            // Any exception, including one from reflection or config lookup, falls back to the
            // session's raw ad object.
            adNetworkParams.adObject
        }
    }

    private fun getBannerDetails(): BannerDetails? {
        return AdSdkRegistry.getSdkConfig(AdSdk.ADMOB, AdFormat.BANNER) as? BannerDetails
    }

    private fun isClassAvailable(className: String): Boolean {
        return AdUtils.isClassAvailable(className)
    }
}
