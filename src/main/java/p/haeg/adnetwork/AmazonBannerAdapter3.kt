/*
 * Wraps an Amazon banner shown through mediation and reports its bid id and creative id. When
 * onAdLoaded fires, it takes the bid id from the ApsAdView, then requestCrid looks for the
 * matching ApsAd by reflection through findCrid. If none is found yet, it blocks on a
 * DynamicPoller that keeps retrying findCrid. The resulting crid is cached for getCreativeId, and
 * destroy stops any poller and clears the mediator references.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.amazon.aps.ads.ApsAd
import com.amazon.aps.ads.ApsAdView
import com.amazon.device.ads.DTBAdResponse
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import kotlinx.coroutines.CoroutineScope

class AmazonBannerAdapter3(
    private val mediatorData: AdData2?,
    private val amazonObject: Any?,
    eventBus: EventBus?,
    private val coroutineScope: CoroutineScope,
    private val bannerConfig: AmazonBannerConfig,
) : BaseAdWrapper(null, eventBus) {

    /**
     * Poller started by requestCrid, kept so destroy can stop it.
     */
    private var loadJob: DynamicPoller<String?>? = null
    private var bidId: String? = null
    private var crid = ""

    override fun getAdViewStub(): Void? {
        return null
    }

    override fun getCreativeStub(): Void? {
        return null
    }

    override fun getPlaceholderStub(): Void? {
        return null

    }

    override fun getSdk(): AdSdk {
        return AdSdk.AMAZON
    }

    override fun getCreativeType(): AdContentType {
        return AdContentType.HTML
    }

    override fun notifyVisible() {

    }

    override fun getAdContainer(): ViewGroup? {
        return mediatorData?.view as? ViewGroup
    }

    override fun getAdUnitId(): String {
        return mediatorData?.placementId ?: ""
    }

    /**
     * Uses the cached crid when it is set. Otherwise it tries the DTBAdResponse, then a fresh
     * reflection search, and falls back to an empty string when the Amazon class is missing or
     * nothing is found.
     */
    override fun getCreativeId(objectToSearch: Any?): String {
        if (crid.isBlank()) {
            if (!AdUtils.classExists("com.amazon.device.ads.DTBAdResponse")) {
                return ""
            } else {
                return  when (amazonObject) {
                    is DTBAdResponse -> amazonObject.getCrid()
                    else -> null
                } ?: findCrid() ?: ""
            }
        } else {
            return crid
        }
    }

    override fun getBidId(): String? {
       return bidId
    }

    override fun onAdLoaded(data: Any?) {
        if (!AdUtils.classExists("com.amazon.aps.ads.ApsAdView")) {
            return
        }
        val apsAd = (data as? ApsAdView)
        bidId = apsAd?.bidId
        // requestCrid may block this call until its poller finishes.
        crid = requestCrid()
    }

    override fun getPlacementKey(): String? {
        return mediatorData?.variant
    }

    override fun getAdFormatInfo(): AdFormatInfo {
        return mediatorData?.getSizeInfoOrDefault(AdFormat.BANNER) ?: AdFormatInfo(AdFormat.BANNER)
    }

    override fun resolveAdSdk(): AdSdk {
        return mediatorData?.sdk ?: AdSdk.NONE
    }

    fun findCrid(): String? {
        var crid = ""
        // Both the MAX listener class and the ApsAd class must be loadable, because the lookups
        // below use them; in that case an empty string is returned, not null.
        if (!AdUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener") || !AdUtils.classExists(
                "com.amazon.aps.ads.ApsAd"
            )
        ) {
            return crid
        }
        val interstitialAdListener = ReflectionHelper.findObject(
            ReflectionKey.AMAZON_MAX_BANNER_MRAID_VIEW_ADAPTER_LISTENER,
            MaxAdViewAdapterListener::class.java,
            amazonObject,
            bannerConfig.listenerDetails().md
        )
        // Scans the ApsAd objects held by the listener and takes the crid of the one whose bidId
        // equals the stored bid id; if reading one ad throws, the error is logged and the scan
        // moves on.
        if (interstitialAdListener != null) {
            ReflectionHelper.findObjects(
                ApsAd::class.java, interstitialAdListener, bannerConfig.apsAdsDetails().md.toInt()
            )?.forEach {
                try {
                    if (it.bidId == bidId) {
                        crid = it.crid
                        if (crid.isBlank()) {
                            return@forEach
                        }
                    }
                } catch (t: Throwable) {
                    ErrorLogger.logException(t)
                }
            }
        }
        // A blank crid becomes null so that requestCrid can tell "not found yet" from a found
        // value.
        if (crid.isBlank()) {
            return null
        }
        return crid
    }

    fun requestCrid(): String {
        var result = findCrid()
        if (result == null) {
            // The creative id is not available yet, so poll for it
            val details = bannerConfig.pollerDetails()
            // Each poll calls findCrid again, and the callback stores the poller's result into
            // result.
            loadJob = DynamicPoller.create(
                PollerConfig(
                    details.initialDelayMS,
                    details.timeoutMS,
                    details.maxIteration,
                    details.delayMultiplier,
                    coroutineScope,
                    sharedPrefKeyForStats = "am_mx_dbrg_c_p_k",
                    description = AmazonBannerAdapter3::class.simpleName
                ),
                resultProducer = { findCrid() }
            ) {
                result = it
            }
            // Blocks the caller until the poller finishes or times out; if it never found a crid,
            // result stays null and an empty string is returned.
            loadJob?.waitHereToFinish()
        }
        return result ?: ""
    }

    /**
     * A null params, a null creative and a blank creative all count as missing.
     */
    override fun isCreativeMissing(params: AdDataParams?): Boolean {
        return (params?.creative() ?: return true).isBlank()
    }

    override fun destroy() {
        super.destroy()
        mediatorData?.clearRefs()
        // Stopping the poller ends any pending retries of findCrid before the reference is
        // dropped.
        loadJob?.stop()
        loadJob = null
    }
}
