/*
 * Picks one of two extractors for InMobi ads. When the session is already loaded, the fallback
 * extractor reads the session's raw ad; otherwise the primary extractor reads the supplied view.
 * The format is mapped to a reflection id for the primary extractor.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class InMobiAdapter(
    adNetworkParams: MediationAdSession
) : AdNetworkHandler(adNetworkParams) {

    /**
     * Declared above the loaders because property initializers run top to bottom. The loaders read
     * .value while the object is built, so these lazies are evaluated at construction, not on
     * first use.
     */
    private val format = lazy {
        adNetworkParams.config.format
    }

    private val inMobiAd = lazy {
        // as? gives null when the registry has no adapter or one of another type, and that null is
        // passed to both extractors.
        AdSdkRegistry.getInstance().getAdapter(AdSdk.INMOBI, format.value) as? InMobiAd
    }

    private val refId = lazy {
        // For example, REWARDED maps to INMOBI_REWARDED; any format without a case maps to
        // UNCACHEABLE.
        when (format.value) {
            AdFormat.BANNER -> ReflectionId.INMOBI_BANNER
            AdFormat.INTERSTITIAL -> ReflectionId.INMOBI_INTERSTITIAL
            AdFormat.NATIVE -> ReflectionId.INMOBI_NATIVE
            AdFormat.REWARDED -> ReflectionId.INMOBI_REWARDED
            else -> ReflectionId.UNCACHEABLE
        }
    }

    override fun trackAdView(adView: WeakReference<Any>) {
        if (adNetworkParams.isLoaded) {
            // The given adView is ignored here; the session's raw ad is wrapped instead.
            createFallbackHandler()?.setAdView(WeakReference(adNetworkParams.rawAd))
        } else {
            createPrimaryHandler()?.setAdView(adView)
        }
    }

    override fun createPrimaryHandler(): AdInfoExtractor<Any>? {
        return primaryLoader
    }

    override fun createFallbackHandler(): AdInfoExtractor<Any>? {
        return fallbackLoader
    }

    private val primaryLoader: AdInfoExtractor<Any> = AdInfo2(
        inMobiAd.value,
        adNetworkParams.config.sdk,
        format.value,
        refId.value
    )

    private val fallbackLoader: AdInfoExtractor<Any> = FallbackAdInfo(
        inMobiAd.value,
        adNetworkParams.config.sdk,
        format.value,
    )

}
