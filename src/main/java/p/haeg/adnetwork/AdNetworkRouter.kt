/*
 * Picks which ad network SDK an ad session belongs to and builds the matching adapter for its ad
 * format, reporting each failure through UanReporter. resolveAndCreateAdapter is the entry point.
 * It fills in a missing SDK through resolveSdk or findSdkByAdapterName, writes the result into the
 * session's mediator data, and then calls createAdapter. createAdapter dispatches on the format to
 * one factory per format. Each factory tries the in-app bidding path through MediationAdFactory
 * first, then falls back to a fixed SDK-to-adapter mapping. Config lookups read
 * SdkSettings.configuration(), and when that is null every adapter counts as allowed.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import com.google.android.gms.ads.nativead.NativeAd

object AdNetworkRouter {

    /**
     * Returns null unless an SDK is found that is not NONE and is registered for adFormat. Bidding
     * calls skip the lookup and keep fromMediation, so they only pass the final registration
     * check.
     */
    @JvmStatic
    fun resolveSdk(fromMediation: AdSdk, adUnitId: String?, isBidding: Boolean, adNetworkDesc: String?, adFormat: AdFormat): AdSdk? {
        var resolvedSdk: AdSdk? = fromMediation
        // When SdkSettings reports the SDK disabled, nothing is resolved and the failure is
        // reported as an integration error.
        if (SdkSettings.isDisabled()) {
            val reason = UANFailureReason.INTEGRATION_ERROR
            UanReporter.report(reason, reason.getDescription(), adFormat.id, fromMediation.id)
            return null
        }

        if (!isBidding) {
            // A match in the configured fallback map wins over the registry's own lookup by
            // description.
            resolvedSdk = findFallbackSdk(fromMediation, adNetworkDesc, adFormat)
                ?: AdSdkRegistry.getInstance().findSdk(fromMediation, adNetworkDesc, adFormat)
            // A missing or NONE result becomes NONE after reporting, so the check below returns
            // null.
            if (resolvedSdk == null || resolvedSdk == AdSdk.NONE) {
                val reason = UANFailureReason.UNSUPPORTED_ADAPTER
                UanReporter.report(reason, reason.getDescription(adNetworkDesc), adFormat.id, fromMediation.id)
                resolvedSdk = AdSdk.NONE
            } else if (!isAdapterAllowed(resolvedSdk, adFormat)) {
                // The adapter was found but is excluded by configuration, so it is reported with
                // its display name and then dropped.
                val reason = UANFailureReason.PUBLISHER_ADNETWORK_IGNORE
                UanReporter.report(reason, reason.getDescription(resolvedSdk.displayName), adFormat.id, fromMediation.id, resolvedSdk.id)
                resolvedSdk = AdSdk.NONE
            }
        }

        // Even a resolved SDK is rejected here if the registry has nothing registered for it in
        // this format.
        if (resolvedSdk == null || resolvedSdk == AdSdk.NONE || !AdSdkRegistry.getInstance().isRegistered(resolvedSdk, adFormat)) {
            return null
        }
        return resolvedSdk!!
    }

    /**
     * With in-app bidding, a factory-made adapter is wrapped and returned first. Otherwise the
     * session's sdkType picks the adapter, and an unmapped SDK yields null, which createAdapter
     * then reports as an unsupported network.
     */
    @JvmStatic
    fun createBannerAdapter(params: MediationAdSession): AdLoadResult? {
        if (params.hasInAppBidding()) {
            MediationAdFactory.createAdapter(AdFormat.BANNER, params)?.let { return AdapterWrapper(it) }
        }
        return when (params.getMediatorExtraData().sdkType) {
            AdSdk.ADCOLONY -> AdapterWrapper(AdColonyBannerAdapter(params))
            AdSdk.ADMOB -> AdMobBannerAdapter(params)
            AdSdk.APPLOVIN -> AppLovinBannerAdapter(params)
            AdSdk.AMAZON -> AmazonBidAdapter(params)
            AdSdk.CHARTBOOST -> ChartboostBannerAdapter(params)
            AdSdk.FACEBOOK -> FacebookBannerHandler(params)
            AdSdk.FYBER -> FyberBannerAdapter(params)
            AdSdk.GAM -> GamBannerAdapter(params)
            AdSdk.IRONSOURCE -> IronSourceMaxMediationAdapter(params)
            AdSdk.INMOBI -> InMobiBannerAdapter(params)
            AdSdk.MESON -> AdapterWrapper(MesonBannerAdapter(params))
            AdSdk.MINTEGRAL -> MintegralBannerAdapter2(params)
            AdSdk.PREBID -> AdapterWrapper(PrebidPangleBannerAdapter().createAdapter(params))
            AdSdk.VUNGLE -> VungleBannerAdapter(params)
            AdSdk.PANGLE -> PangleBannerAdapter(params)
            AdSdk.BIGO_ADS -> BigoBannerAdapter(params)
            AdSdk.YANDEX -> YandexBannerAdapter(params)
            AdSdk.MYTARGET -> MyTargetBannerAdapter(params)
            AdSdk.BID_MACHINE -> BidMachineBannerAdapter(params)
            AdSdk.OPEN_WRAP_DFP -> OpenWrapBannerAdapter(params)
            AdSdk.VIBER_EXCHANGE -> AdQualityAdapter(params)
            else -> null
        }
    }

    /**
     * Shared by the ADMOB and GAM native paths. Only the JSON key depends on the ad object's type,
     * while the object and custom-object keys are the same for both.
     */
    fun createNativeAdMobAdapter(params: MediationAdSession): AdLoadResult {
        val adObject = params.getAdObject()
        val mediatorData = params.getMediatorExtraData()
        val sdk = mediatorData.sdkType
        // Unified native ads and other native formats are read through different reflection keys
        val converterKeys = when (adObject) {
            is NativeAd -> NativeAdKeys(
                ReflectionId.ADMOB_GAM_UNIFIED_NATIVE_JSON,
                ReflectionId.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                ReflectionId.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
            )
            else -> NativeAdKeys(
                ReflectionId.ADMOB_GAM_NATIVE_JSON,
                ReflectionId.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                ReflectionId.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
            )
        }
        val converter = NativeAdJsonConverter()
        val nativeAdBidding = NativeAdDataSource(sdk, mediatorData, converterKeys)
        // The converter and the data source are paired in AdNetworkDetails, and the generic native
        // adapter drives them.
        return NativeAdNetworkAdapter(params, AdNetworkDetails(converter, nativeAdBidding))
    }

    /**
     * Follows the same bidding-first, then sdkType pattern as the banner factory, over a different
     * set of SDKs, and returns null for any SDK it does not map.
     */
    @JvmStatic
    fun createInterstitialAdapter(params: MediationAdSession): AdLoadResult? {
        if (params.hasInAppBidding()) {
            MediationAdFactory.createAdapter(AdFormat.INTERSTITIAL, params)?.let { return AdapterWrapper(it) }
        }
        return when (params.getMediatorExtraData().sdkType) {
            AdSdk.ADCOLONY -> AdapterWrapper(AdColonyInterstitialAdapter(params))
            AdSdk.ADMOB -> AdMobInterstitialAdapter(params)
            AdSdk.APPLOVIN -> AppLovinAdapter(params)
            AdSdk.CHARTBOOST -> ChartboostInterstitialAdapter(params)
            AdSdk.FACEBOOK -> FacebookInterstitialHandler(params)
            AdSdk.FYBER -> AdapterWrapper(FyberInterstitialAdapter().createAdapter(params))
            AdSdk.GAM -> GamInterstitialAdapter(params)
            AdSdk.IRONSOURCE -> IronSourceInterstitialAdapter(params)
            AdSdk.INMOBI -> InMobiInterstitialAdapter(params)
            AdSdk.MINTEGRAL -> MintegralInterstitialAdapter(params)
            AdSdk.PREBID -> AdapterWrapper(PrebidVastInterstitialAdapter().createAdapter(params))
            AdSdk.VUNGLE -> VungleInterstitialAdapter(params)
            AdSdk.PANGLE -> PangleInterstitialAdapter(params)
            AdSdk.BIGO_ADS -> BigoInterstitialAdapter(params)
            AdSdk.YANDEX -> YandexInterstitialAdapter(params)
            AdSdk.MYTARGET -> MyTargetInterstitialAdapter(params)
            AdSdk.BID_MACHINE -> BidMachineInterstitialAdapter(params)
            AdSdk.OPEN_WRAP_DFP -> OpenWrapInterstitialAdapter(params)
            AdSdk.UNITY -> UnityAdsInterstitialAdapter(params)
            AdSdk.MOLOCO -> MolocoInterstitialAdapter(params)
            else -> null
        }
    }

    /**
     * With in-app bidding, the pipeline's AdNetworkDetails go into a NativeAdNetworkAdapter rather
     * than an AdapterWrapper, and a null pipeline falls through to the sdkType mapping.
     */
    @JvmStatic
    fun createNativeAdapter(params: MediationAdSession): AdLoadResult? {
        if (params.hasInAppBidding()) {
            createNativeAdPipeline(params)?.let { return NativeAdNetworkAdapter(params, it) }
        }

        val adObject = params.getAdObject()
        val mediatorData = params.getMediatorExtraData()

        return when (mediatorData.sdkType) {
            AdSdk.ADMOB -> createNativeAdMobAdapter(params)
            AdSdk.GAM -> createNativeAdMobAdapter(params)
            AdSdk.APPLOVIN -> {
                val converter = MaxAdSerializer()
                // With no ad object there is no data source, and the adapter is still built with a
                // null one.
                val nativeAdBidding = adObject?.let { AccountActionLambda(it, mediatorData) }
                NativeAdNetworkAdapter(params, AdNetworkDetails(converter, nativeAdBidding))
            }
            AdSdk.FACEBOOK -> NativeAdNetworkAdapter(params, AdNetworkDetails(FacebookNativeAdMapper(), FacebookNativeAdHandler(mediatorData)))
            AdSdk.INMOBI -> InMobiNativeAdapter(params)
            AdSdk.MINTEGRAL -> NativeAdNetworkAdapter(params, AdNetworkDetails(MintegralNativeAdMapper(), MintegralNativeAdDataSource(adObject, mediatorData)))
            AdSdk.VUNGLE -> VungleNativeAdapter(params)
            AdSdk.PANGLE -> PangleNativeAdapter(params)
            AdSdk.BIGO_ADS -> BigoNativeAdapter(params)
            AdSdk.MYTARGET -> MyTargetNativeAdapter(params)
            AdSdk.BID_MACHINE -> BidMachineNativeAdapter(params)
            AdSdk.VIBER_EXCHANGE -> AdQualityNativeAdapter(params)
            AdSdk.MOLOCO -> MolocoNativeAdapter(params)
            else -> null
        }
    }

    /**
     * Passes the session's mediator data, ad object, bidding data and creative id to the factory,
     * tagged as a native ad.
     */
    fun createNativeAdPipeline(params: MediationAdSession): AdNetworkDetails? {
        return MediationAdFactory.createNativeAd(params.getMediatorExtraData(), params.getAdObject(), params.getInAppBidding(), params.getCreativeId(), AdFormatType.NATIVE_AD)
    }

    /**
     * Follows the same bidding-first, then sdkType pattern as the banner and interstitial
     * factories, for rewarded ads.
     */
    @JvmStatic
    fun createRewardedAdapter(params: MediationAdSession): AdLoadResult? {
        if (params.hasInAppBidding()) {
            MediationAdFactory.createAdapter(AdFormat.REWARDED, params)?.let { return AdapterWrapper(it) }
        }
        return when (params.getMediatorExtraData().sdkType) {
            AdSdk.ADCOLONY -> AdapterWrapper(AdColonyRewardedAdapter(params))
            AdSdk.ADMOB -> AdMobRewardedAdapter(params)
            AdSdk.APPLOVIN -> AppLovinRewardedAdapter(params)
            AdSdk.CHARTBOOST -> ChartboostRewardedAdapter(params)
            AdSdk.FACEBOOK -> FacebookRewardedAdapterFactory(params)
            AdSdk.FYBER -> FyberRewardedAdapter(params)
            AdSdk.GAM -> GamRewardedAdapter(params)
            AdSdk.IRONSOURCE -> IronSourceRewardedAdapter(params)
            AdSdk.INMOBI -> InMobiRewardedAdapter(params)
            AdSdk.MINTEGRAL -> MintegralRewardedAdapter(params)
            AdSdk.PREBID -> AdapterWrapper(PrebidVastRewardedAdapter(params))
            AdSdk.VUNGLE -> VungleRewardedAdapter(params)
            AdSdk.PANGLE -> PangleRewardedAdapter(params)
            AdSdk.BIGO_ADS -> BigoRewardedAdapter(params)
            AdSdk.YANDEX -> YandexRewardedAdapter(params)
            AdSdk.MYTARGET -> MyTargetRewardedAdapter(params)
            AdSdk.BID_MACHINE -> BidMachineRewardedAdapter(params)
            AdSdk.OPEN_WRAP_DFP -> OpenWrapRewardedAdapter(params)
            AdSdk.UNITY -> IronSourceUnityRewardedAdapter(params)
            AdSdk.MOLOCO -> MolocoRewardedAdapter(params)
            else -> null
        }
    }

    /**
     * App open has no bidding path, and only ADMOB and GAM are mapped.
     */
    @JvmStatic
    fun createAppOpenAdapter(params: MediationAdSession): AdLoadResult? {
        return when (params.getMediatorExtraData().sdkType) {
            AdSdk.ADMOB -> AdapterWrapper(AdMobAppOpenAdapter(params))
            AdSdk.GAM -> AdapterWrapper(GamAppOpenAdapter(params))
            else -> null
        }
    }

    /**
     * Returns null in four cases: an unsupported format, which is reported; a supported format
     * outside the five handled here, which is not reported; a factory returning null, which is
     * reported as an unsupported network; and any exception, which is logged.
     */
    @JvmStatic
    fun createAdapter(params: MediationAdSession): AdLoadResult? {
        try {
            if (!AdFormat.isSupported(params.getMediatorExtraData().format)) {
                val reason = UANFailureReason.UNSUPPORTED_ADFORMAT
                UanReporter.report(
                    reason,
                    reason.getDescription(params.getMediatorExtraData().format.toString()),
                    adNetworkSdkId = params.getMediatorExtraData().sdkType.id,
                    mediationSdkId = params.getMediatorExtraData().sdk.id
                )
                return null
            }

            val result = when (params.getMediatorExtraData().format) {
                AdFormat.BANNER -> createBannerAdapter(params)
                AdFormat.INTERSTITIAL -> createInterstitialAdapter(params)
                AdFormat.NATIVE -> createNativeAdapter(params)
                AdFormat.REWARDED -> createRewardedAdapter(params)
                AdFormat.APPOPEN -> createAppOpenAdapter(params)
                else -> return null
            }
            // A null adapter is reported with the format, the mediation SDK and the auction SDK's
            // id and display name.
            if (result == null) {
                val auctionSdk = params.getMediatorExtraData().sdkType
                val reason = UANFailureReason.UNSUPPORTED_ADNETWORK
                UanReporter.report(
                    reason,
                    reason.getDescription(auctionSdk.displayName),
                    params.getMediatorExtraData().format.id,
                    params.getMediatorExtraData().sdk.id,
                    auctionSdk.id
                )
            }
            return result
        } catch (e: Exception) {
            // An exception while building an adapter is logged and turns into a null result rather
            // than reaching the caller.
            ErrorLogger.logError(e)
        }
        return null
    }

    @JvmStatic
    fun isEnabledInConfig(adSdk: AdSdk): Boolean {
        val enabledSdks = SdkSettings.configuration()?.b()
        return AdUtils.arrayContains(enabledSdks, adSdk)
    }

    /**
     * Without a configuration every SDK is allowed. Otherwise the SDK must be in the enabled list
     * and have no per-format entry in the f() map. For example, an enabled SDK with a BANNER entry
     * is refused for BANNER but allowed for INTERSTITIAL.
     */
    fun isAdapterAllowed(adSdk: AdSdk, adFormat: AdFormat): Boolean {
        return if (SdkSettings.configuration() == null) true else isEnabledInConfig(adSdk) && !hasFormatConfig(adSdk, adFormat)
    }

    /**
     * Only the first protocol whose adapter name for this format equals adapterName is checked. If
     * its status is not COMPLETE, the result is null even if a later protocol also matches.
     */
    fun findSdkByAdapterName(adapterName: String?, adFormat: AdFormat): AdSdk? {
        if (SdkSettings.protocols().isEmpty()) return null
        return SdkSettings.protocols().entries.firstOrNull { (_, protocol) ->
            protocol.adNetworkAdapterName(adFormat) == adapterName
        }?.takeIf {
            AdNetworkRegistry.getStatus(it.key) == AdapterStatus.COMPLETE
        }?.key
    }
    /**
     * An sdkType of NONE is resolved through resolveSdk, which treats the variant flag as bidding
     * and the creative id as the network description. If that still gives nothing usable, the
     * creative id is matched against protocol adapter names.
     */
    @JvmStatic
    fun resolveAndCreateAdapter(params: MediationAdSession): AdLoadResult? {
        val effectiveSdk = when (params.getMediatorExtraData().sdkType) {
            AdSdk.NONE -> {
                val mediatorData = params.getMediatorExtraData()
                resolveSdk(mediatorData.sdk, mediatorData.placementId, mediatorData.hasVariant(),
                    params.getCreativeId(), mediatorData.format)
            }
            else -> params.getMediatorExtraData().sdkType
        }

        val resolvedSdk = effectiveSdk?.takeIf { it != AdSdk.NONE }
            ?: run {
                // With no protocols loaded, the name lookup cannot succeed, so the method returns
                // early.
                if (SdkSettings.protocols().isEmpty()) return null
                findSdkByAdapterName(params.getCreativeId(), params.getMediatorExtraData().format) ?: return null
            }

        // This write must come before createAdapter, because every format factory switches on
        // sdkType.
        params.getMediatorExtraData().sdkType = resolvedSdk
        return createAdapter(params)
    }

    /**
     * The f() map is read as SDK to a format-to-descriptions map. The first SDK whose list for
     * adFormat contains the description wins, so the result depends on the map's iteration order.
     */
    fun findFallbackSdk(sdk: AdSdk, adNetworkAdapterDesc: String?, adFormat: AdFormat): AdSdk? {
        val adSdkAdFormatMap = SdkSettings.configuration()
            ?.f()
            ?.filterValues { it.containsKey(adFormat) }
            ?.filterValues { adFormatListMap -> adFormatListMap[adFormat]?.contains(adNetworkAdapterDesc) ?: false }

        adSdkAdFormatMap?.entries?.firstOrNull()?.let {
            // Within the AdMob family the mediating SDK is kept
            if (isAdMobFamily(sdk) && isAdMobFamily(it.key)) return sdk
            return it.key
        }
        return null
    }

    fun isAdMobFamily(adSdk: AdSdk) = adSdk == AdSdk.ADMOB || adSdk == AdSdk.GAM

    /**
     * True when the configuration's f() map has an entry for adSdk that holds adFormat. It is
     * false when there is no configuration or no such entry.
     */
    fun hasFormatConfig(adSdk: AdSdk, adFormat: AdFormat): Boolean {
        return SdkSettings.configuration()?.f()
            ?.filter { it.key.equals(adSdk) }
            ?.values
            ?.any { it.containsKey(adFormat) }
            ?: false
    }
}
