/*
 * Picks and builds the adapter for a mediation session by ad format and by the mediation SDK that
 * served the ad; it builds native in-app bidding details the same way. For GAM, the session's ad
 * object is wrapped in an AdViewTracker, and bid extractors read meta data from it to build the
 * adapter. For AdMob and MAX, an adapter is built only when the creative id contains an adapter
 * name configured for that SDK's handler. Any other SDK or format gives null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

/**
 * Holds no state: each call makes new extractors, trackers and adapters, so calls do not affect
 * each other.
 */
object MediationAdFactory {

    /**
     * Builds the adapter for a banner, interstitial or rewarded ad of the session's mediation SDK
     * and hands the created adapter to the session's mediator data.
     */
    fun createAdapter(
        adFormat: AdFormat,
        adNetworkParams: MediationAdSession,
    ): AdNetworkAdapter2? =
        (when (adFormat) {
            AdFormat.BANNER -> createBanner(adNetworkParams.mediatorExtraData.sdk, adNetworkParams)
            AdFormat.INTERSTITIAL -> createInterstitial(adNetworkParams.mediatorExtraData.sdk, adNetworkParams)
            AdFormat.REWARDED -> createRewarded(adNetworkParams.mediatorExtraData.sdk, adNetworkParams)
            else -> null
        })?.also {
            // Runs only for a non-null adapter. A null from any branch means the mediator data is
            // never told of an adapter.
            it.getAdParams().getMediatorData().onAdapterCreated(it.getAdapterInfo())
        }

    /**
     * Picks the banner adapter for the given mediation SDK; for GAM the first extractor
     * that finds bid meta data wins.
     */
    private fun createBanner(adSdk: AdSdk, adNetworkParams: MediationAdSession): AdNetworkAdapter2? =
        when (adSdk) {
            AdSdk.GAM -> {
                val viewHolder = createBidRequest(ReflectionId.GAM_BANNER, adNetworkParams)
                val adapterChooser = listOf(
                    NetworkBidMatcher(adNetworkParams),
                    PrebidCacheExtractor(adNetworkParams),
                    AmazonBidMatcher(adNetworkParams)
                )
                // Matchers are tried in list order, and the first non-null meta data stops the
                // search. So a network bid match beats a Prebid cache hit, which beats an Amazon
                // match. If all give null, the banner is null.
                adapterChooser.firstNotNullOfOrNull { adapterMatcher ->
                    adapterMatcher.extractMetaData(viewHolder)
                }?.buildAdapter(adNetworkParams)
            }

            AdSdk.ADMOB -> {
                // AdMob banners always use the MRAID WebView reference id, once the creative id
                // passes the adapter check.
                if (isAdapterAvailable(
                        adNetworkParams.creativeId,
                        adSdk,
                        AdFormat.BANNER
                    )
                ) MraidBannerAdapter(
                    adNetworkParams,
                    PrebidMediationRefIdParams(ReflectionId.PREBID_ADMOB_BANNER_MRAID_WEBVIEW)
                ) else null
            }

            AdSdk.MAX -> {
                if (isAdapterAvailable(
                        adNetworkParams.creativeId,
                        adSdk,
                        AdFormat.BANNER
                    )
                ) {
                    // For MAX, the bid's sdkType picks the banner adapter: Amazon gets the Amazon
                    // banner, every other type gets MRAID with the MAX WebView reference.
                    when (adNetworkParams.mediatorExtraData.sdkType) {
                        AdSdk.AMAZON -> AmazonBannerAdapter(adNetworkParams)
                        else -> MraidBannerAdapter(
                            adNetworkParams,
                            PrebidMediationRefIdParams(ReflectionId.PREBID_MAX_BANNER_MRAID_WEBVIEW)
                        )
                    }
                } else null
            }

            else -> null.also { onUnsupportedFormat(AdFormat.BANNER) }
        }

    /**
     * Picks the interstitial adapter for the given mediation SDK.
     */
    private fun createInterstitial(adSdk: AdSdk, adNetworkParams: MediationAdSession): AdNetworkAdapter2? =
        when (adSdk) {
            AdSdk.GAM -> {
                val viewHolder = createBidRequest(ReflectionId.GAM_INTERSTITIAL, adNetworkParams)
                // Unlike banners, GAM interstitials consult only the Prebid cache extractor; no
                // network or Amazon matcher is tried.
                val adNetworkFactory = PrebidCacheExtractor(adNetworkParams)
                    .extractMetaData(viewHolder)
                adNetworkFactory?.let {
                    adNetworkFactory.buildAdapter(
                        adNetworkParams
                    )
                }
            }

            // AdMob and MAX share one path: after the adapter check, a new
            // InterstitialAdNetworkFactory builds the adapter from the session.
            AdSdk.ADMOB,
            AdSdk.MAX,
                -> {
                if (isAdapterAvailable(
                        adNetworkParams.creativeId,
                        adSdk,
                        AdFormat.INTERSTITIAL
                    )
                ) InterstitialAdNetworkFactory().createAdNetwork(
                    adNetworkParams
                ) else null
            }

            else -> null.also { onUnsupportedFormat(AdFormat.INTERSTITIAL) }
        }

    /**
     * Picks the rewarded adapter for the given mediation SDK.
     */
    private fun createRewarded(adSdk: AdSdk, adNetworkParams: MediationAdSession): AdNetworkAdapter2? =
        when (adSdk) {
            AdSdk.GAM -> {
                // GAM rewarded wraps the ad with the JSON reference id and, as with interstitials,
                // tries only the Prebid cache extractor.
                val viewHolder = createBidRequest(ReflectionId.GAM_REWARDED_JSON, adNetworkParams)
                val adNetworkFactory = PrebidCacheExtractor(adNetworkParams)
                    .extractMetaData(viewHolder)
                adNetworkFactory?.let {
                    adNetworkFactory.buildAdapter(
                        adNetworkParams
                    )
                }
            }

            // The WebView, dialog and ExoPlayer reference ids for AdMob rewarded VAST ads are
            // passed together to BaseViewHolder.
            AdSdk.ADMOB -> {
                if (isAdapterAvailable(
                        adNetworkParams.creativeId,
                        adSdk,
                        AdFormat.REWARDED
                    )
                ) BaseViewHolder(
                    adNetworkParams,
                    PrebidMediationRefIdParams(
                        ReflectionId.PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                        ReflectionId.PREBID_ADMOB_REWARDED_VAST_DIALOG,
                        ReflectionId.PREBID_ADMOB_REWARDED_VAST_EXOPLAYER
                    )
                ) else null
            }

            // Same as AdMob, but with the MAX reference ids.
            AdSdk.MAX -> {
                if (isAdapterAvailable(
                        adNetworkParams.creativeId,
                        adSdk,
                        AdFormat.REWARDED
                    )
                ) BaseViewHolder(
                    adNetworkParams,
                    PrebidMediationRefIdParams(
                        ReflectionId.PREBID_MAX_REWARDED_VAST_WEBVIEW,
                        ReflectionId.PREBID_MAX_REWARDED_VAST_DIALOG,
                        ReflectionId.PREBID_MAX_REWARDED_VAST_EXOPLAYER
                    )
                ) else null
            }

            else -> null.also { onUnsupportedFormat(AdFormat.REWARDED) }
        }

    /**
     * Builds the details for a native in-app bidding ad, chosen by the mediation SDK
     * and the adapter name. Returns null without in-app bidding data.
     */
    fun createNativeAd(
        mediatorExtraData: AdData2,
        ad: Any?,
        inAppBidding: InAppBidding?,
        adapterName: String?,
        nativeFormatClass: AdFormatType,
    ): AdNetworkDetails? =
        inAppBidding?.let {
            // A null inAppBidding skips this whole block and returns null. Otherwise the mediator
            // data's SDK picks the branch.
            when (mediatorExtraData.sdk) {
                AdSdk.ADMOB -> {
                    // The native check tests adapterName rather than a session's creative id. The
                    // tracker gets a new session built from the native arguments.
                    if (isAdapterAvailable(adapterName, mediatorExtraData.sdk, AdFormat.NATIVE)) AdNetworkDetails(
                        PrebidNativeHandler(),
                        PrebidBannerAdapter(
                            inAppBidding,
                            null,
                            PrebidCacheIdTracker(
                                buildNetworkParams(mediatorExtraData, ad, inAppBidding),
                                ReflectionId.PREBID_ADMOB_NATIVE_STRING_UUID
                            ),
                            mediatorExtraData,
                            nativeFormatClass,
                            null
                        )
                    ) else null
                }

                AdSdk.MAX -> {
                    if (isAdapterAvailable(adapterName, mediatorExtraData.sdk, AdFormat.NATIVE)) AdNetworkDetails(
                        PrebidNativeHandler(),
                        PrebidBannerAdapter(
                            inAppBidding,
                            null,
                            PrebidCacheIdTracker(
                                buildNetworkParams(mediatorExtraData, ad, inAppBidding),
                                ReflectionId.PREBID_MAX_NATIVE_STRING_UUID
                            ),
                            mediatorExtraData,
                            nativeFormatClass,
                            null
                        )
                    ) else null
                }

                // GAM extracts with no ad view (null). Only a NativeBidMetaData result goes on,
                // and its detailsTypeChooser, if present, builds the details with the bidder UUID.
                // Any other result, or a null chooser, gives null.
                AdSdk.GAM -> {
                    (PrebidCacheExtractor(
                        buildNetworkParams(
                            mediatorExtraData,
                            ad, inAppBidding
                        )
                    )
                        .extractMetaData(null) as? NativeBidMetaData)?.run {
                            detailsTypeChooser?.createDetails(
                                ad,
                                inAppBidding,
                                mediatorExtraData,
                                nativeFormatClass,
                                bidderUUID
                            )
                        }
                }

                else -> {
                    // The caller sees only the null returned here.
                    onUnsupportedFormat(AdFormat.NATIVE)
                    null
                }
            }
        }

    /** Called when the mediation SDK is not supported for the given format; does nothing. */
    private fun onUnsupportedFormat(adFormat: AdFormat) {
    }

    /** Builds a session for a native ad. */
    private fun buildNetworkParams(
        mediatorExtraData: AdData2,
        ad: Any?,
        inAppBidding: InAppBidding?,
    ) = MediationAdSession(
        AdErrorReporter(),
        mediatorExtraData,
        ad,
        EventBus(AppScopeProvider.instance.ioScope),
        inAppBidding = inAppBidding
    )

    /** Checks whether the adapter name contains one of the adapter names configured for the SDK and format. */
    private fun isAdapterAvailable(
        creativeNetwork: String?,
        mediationSdk: AdSdk,
        adFormat: AdFormat,
    ): Boolean {
        // A null name fails at once, before the registry is asked.
        if (creativeNetwork == null) return false
        val adHandler = AdSdkRegistry.getInstance().getAdHandler(mediationSdk, adFormat)
        // The handler must implement AdNetworkAdapterContract and have a config with adapter
        // names; a missing config or name list gives false. Matching is by substring: with
        // configured name "abc", the creative id "abcBanner" passes but "ab" fails.
        val result = adHandler is AdNetworkAdapterContract &&
        adHandler.getAdapterConfig()?.getAdapterNames()?.any { requested ->
            creativeNetwork.contains(requested)
        } ?: false
        return result
    }

    /** Wraps the session's ad object in a GAM tracker for the given reference id. */
    private fun createBidRequest(
        id: ReflectionId,
        viewHolder: MediationAdSession
    ): AdViewTracker {
        // The handler is looked up as GAM with the session's format. One that is not a
        // GamAdHandler is passed as null because of the safe cast.
        return AdViewTracker(
            AdSdkRegistry.getInstance()
                .getAdHandler(
                    AdSdk.GAM,
                    viewHolder.mediatorExtraData.format
                ) as? GamAdHandler,
            viewHolder.mediatorExtraData.sdk,
            viewHolder.mediatorExtraData.format,
            id
        ).apply {
            // The ad object is held weakly, so the tracker does not keep the ad alive. The
            // extractors receive this tracker to read it.
            setAdView(
                WeakReference(
                    viewHolder.adObject
                )
            )
        }
    }
}
