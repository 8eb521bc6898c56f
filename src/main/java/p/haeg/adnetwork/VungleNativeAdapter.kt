/*
 * Provides Vungle native ads to the engine. Under MAX, AdMob and GAM, getAdObject resolves the
 * Vungle base ad by reflection and records on the session whether a MAX bid response exists.
 * createAdContainer builds the display handler from those session flags, so its choice follows
 * whatever getAdObject last set.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class VungleNativeAdapter(
    override val adNetworkParams: MediationAdSession,
) : AdLoadResult<Any?>() {

    override fun createAdContainer(): AdNetworkDetails {
        val adFormat = AdFormat.NATIVE
        // A loaded bid wraps rawAd as markup data. Otherwise the session's ad object is wrapped as
        // Vungle ad data.
        val adDataExtractor: AdInfoExtractor = if (adNetworkParams.isLoaded) {
            AdMarkupData(adFormat).apply {
                adView = WeakReference(adNetworkParams.rawAd)
            }
        } else {
            VungleAdData(adFormat).apply {
                adView = WeakReference(adNetworkParams.adObject)
            }
        }
        return AdNetworkDetails(
            VungleNativeDataExtractor(), AdDisplayHandler(
                container,
                displayActivity = null,
                adNetworkParams.mediatorExtraData,
                adFormat,
                adDataExtractor,
                adNetworkParams.eventBus
            )
        )
    }

    override fun createAdAdapter() = null

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> {
                MaxMediationHelper.getBidResponse(
                    adNetworkParams.adObject
                )?.let {
                    adNetworkParams.isLoaded = true
                    adNetworkParams.rawAd = it
                } ?: run {
                    adNetworkParams.isLoaded = false
                    adNetworkParams.rawAd = null
                }
                VungleAdLoader.loadBaseAd(
                    adNetworkParams.adObject, AdFormat.NATIVE,
                    ReflectionId.VUNGLE_NATIVE_OBJECT
                )
            }

            AdSdk.ADMOB, AdSdk.GAM -> {
                // No bid response is read for AdMob or GAM. Clearing the flags here keeps values
                // left by an earlier call from steering createAdContainer.
                adNetworkParams.isLoaded = false
                adNetworkParams.rawAd = null
                VungleAdLoader.loadBaseAd(
                    adNetworkParams.adObject, AdFormat.NATIVE,
                    ReflectionId.VUNGLE_NATIVE_OBJECT
                )
            }

            else -> {
                adNetworkParams.adObject
            }
        }
    }
}
