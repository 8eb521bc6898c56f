/*
 * Sits between a Prebid BannerView and the publisher's BannerViewListener, forwarding events and
 * routing a loaded banner to verification. If the SDK settings give a not-verify reason, the load
 * is reported as not verified. Otherwise reflection finds the banner's BannerEventHandler: an
 * embedded GAM banner goes to GamBannerAdapter2, and without one the Prebid ad is bound with its
 * ad unit id and sizes. The publisher listener is read from the banner before events arrive and
 * written back by releaseListener.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler

class PrebidBannerAdapter4(
    private val mediationParams: MediationParams,
) : AdAdapter<BannerView>(mediationParams) {

    private lateinit var internalAdListener: BannerViewListener
    private var bannerListener: BannerViewListener? = null

    init {
        // Must come before initAdapter, since reading the lateinit internalAdListener any earlier
        // would throw UninitializedPropertyAccessException.
        createInternalListener()
        initAdapter()
    }

    private fun createInternalListener() {
        internalAdListener = object : BannerViewListener {
            override fun onAdLoaded(ad: BannerView?) {
                refreshState()
                handleLoaded(ad)
            }

            override fun onAdFailed(ad: BannerView?, exception: AdException?) {
                bannerListener?.onAdFailed(ad, exception)
            }

            override fun onAdClicked(ad: BannerView?) {
                bannerListener?.onAdClicked(ad)
            }

            override fun onAdDisplayed(ad: BannerView?) {
                adapterListener?.onAdDisplayed(ad)
                bannerListener?.onAdDisplayed(ad)
            }

            override fun onAdClosed(ad: BannerView?) {
                bannerListener?.onAdClosed(ad)
            }
        }
    }

    // The publisher's listener is read from the banner by reflection.
    override fun resolvePublisherListener() {
        try {
            adReference.get()?.let { ad ->
                val field =
                    ReflectionUtils.findFieldByTypeName(ad::class.java, "BannerViewListener")
                bannerListener =
                    ReflectionUtils.readField(ad, field) as? BannerViewListener
            }
        } catch (e: Exception) {
            // After a failure bannerListener keeps its earlier value, so events may reach no
            // publisher listener.
            Analytics.track(
                ErrorType.MISSING_AD_LISTENER,
                "BannerViewListener is Missing Prebid BannerViewListener"
            )
            ErrorLogger.log(e)
        }
    }

    override fun releaseListener() {
        if (::internalAdListener.isInitialized) {
            // This puts the publisher's listener back on the banner when the banner is still
            // reachable.
            adReference.get()?.setBannerListener(bannerListener)
        }
    }

    override fun getInternalListener(): BannerViewListener = internalAdListener

    override fun onDestroy() {
    }

    private fun loadPrebidAd(ad: BannerView, eventHandler: BannerEventHandler) {
        val adUnitId = InterstitialReflectionReader.getGamAdUnitId(eventHandler)
        val adData = createAdInfo(ad, adUnitId, null)
        val adSizes = ad.bidResponse.adUnitConfiguration.sizes
        // Uses the first and last configured sizes, so with a single entry both bounds are that
        // entry; first() throws on an empty collection.
        val sizeData =
            AdSettingsProvider(AdFormat.BANNER, adSizes.first(), adSizes.last())
        adData.setSizeInfo(sizeData)
        bindAd(ad, adData, "PrebidBannerAdapter")
        if (!isResultValid(adLoadResult, AdFormat.BANNER)) {
            adLoadResult?.let {
                adapterListener = it.adapter
                adapterListener?.onAdLoaded(it.adView)
            }
        }
    }

    override fun handleLoaded(unitObject: Any?) {
        // With a not-verify reason, the publisher is told of the load and the ad is reported
        // unverified, with an empty placement id if none is set. The verification path below is
        // then skipped.
        errorReporter.reset()
        SdkSettings.getNotVerifyReason()?.let { reason ->
            bannerListener?.onAdLoaded(unitObject as BannerView?)
            val adReference = adReference.get()
            errorReporter.onAdNotVerified(
                adReference, AdFormat.BANNER, AdSdk.NONE,
                mediationParams.getPlacementId() ?: "", reason, features
            )
            return
        }

        // A null banner gets no publisher onAdLoaded at all.
        unitObject ?: return
        ReflectionHelper.findInstance<BannerEventHandler>(
            BannerEventHandler::class.java,
            unitObject,
            0
        )?.let { eventHandler ->
            // A GAM banner embedded in the event handler is checked by the GAM adapter, otherwise the Prebid ad itself.
            ReflectionUtils.findFieldInHierarchy(eventHandler.javaClass, "embeddedBanner")
                ?.let { field ->
                    field.isAccessible = true
                    field.get(eventHandler)?.run {
                        GamBannerAdapter2(mediationParams).onResponse(this)
                    } ?: loadPrebidAd(unitObject as BannerView, eventHandler)
                    // Reached only when both the event handler and its embeddedBanner field are
                    // found; otherwise the publisher never hears of the load.
                    bannerListener?.onAdLoaded(unitObject as BannerView)
                }
        }
    }

    override fun createAdInfo(view: BannerView, creativeId: String?, excludedData: Any?): AdData2 {
        // When called from loadPrebidAd, this is the GAM ad unit id read from the event handler.
        this.creativeId = creativeId
        return AdData2(AdSdk.PREBID, view, AdFormat.BANNER, creativeId)
    }
}
