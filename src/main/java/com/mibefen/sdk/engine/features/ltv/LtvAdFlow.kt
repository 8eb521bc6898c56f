/*
 * Tracks one ad impression's lifetime record (an LtvAd) as ad lifecycle events arrive, and saves a
 * snapshot of it after each change. create builds the record only when the kernel service reports
 * LTV enabled, and fillEventsData then subscribes the handlers; non-native formats also receive
 * display and prepared-data events. Each handler is synchronized, updates the shared ltvAd and
 * calls performAction, while prepareAction writes a copy of the record through AdRecordStore on a
 * dispatcher that runs one coroutine at a time. Blocking, closing or releasing the ad ends the
 * flow with finish.
 */
package com.mibefen.sdk.engine.features.ltv

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adnetwork.AdActionController
import p.haeg.adnetwork.AdDataParams
import p.haeg.adnetwork.AdFilterData
import p.haeg.adnetwork.AdRecordStore
import p.haeg.adnetwork.AdSdkConfig2
import p.haeg.adnetwork.AdSdkRegistry
import p.haeg.adnetwork.AppExperienceTrigger
import p.haeg.adnetwork.AppScopeProvider
import p.haeg.adnetwork.EventBus
import p.haeg.adnetwork.EventBusParams
import p.haeg.adnetwork.EventType
import p.haeg.adnetwork.LongValueHolder
import p.haeg.adnetwork.ServiceLocator
import unnamed.l51
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Collects lifetime value data of an ad (load, display, click, close, block and revenue)
 * and saves it through [AdRecordStore].
 */
class LtvAdFlow(private val adFormat: AdFormat? = null) : AdActionController() {

    /**
     * Null until create runs with LTV enabled, so every handler skips its field updates for events
     * that arrive before then.
     */
    private var ltvAd: LtvAd? = null
    /**
     * Limited to a parallelism of one, so record saves and impression id processing never run at
     * the same time.
     */
    private val ltvDispatcher = l51.b().limitedParallelism(1)
    /**
     * Kept so that unregisterParamsForNativeAds can remove the same subscription object it
     * registered.
     */
    private var nativeAdParamsEvent: EventBusParams<AdDataParams>? = null

    @Synchronized
    private fun onAdClicked(ad: Any?) {
        ltvAd?.run {
            ad_clicks++
            performAction()
        }
    }

    @Synchronized
    private fun onAdClosed(ad: Any?) {
        // The close time is stamped before the action runs, so the saved snapshot includes it; the
        // block then ends the flow.
        ltvAd?.ad_close_ts = System.currentTimeMillis()
        performAction {
            test(false)
            finish()
        }
    }

    @Synchronized
    private fun onAdDisplayed(ad: Any?) {
        ltvAd?.ad_display_ts = System.currentTimeMillis()
        performAction()
    }

    @Synchronized
    private fun onFeatureDataPrepared(stamp: LongValueHolder?) {
        if (stamp == null) return
        ltvAd?.ad_loaded_ts = stamp.value
        performAction()
    }

    override fun create(onDoneCallback: () -> Unit): AdActionController? {
        // Returning null without calling super leaves ltvAd null, so no handler records anything.
        if (ServiceLocator.instance.getKernelService().isLtvEnabled().not()) return null
        // A fresh id lets the record be saved before onParamsReady arrives, which then overwrites
        // it with the params' impression id.
        ltvAd = LtvAd(imp_id = AdSdkConfig2.instance.newId().toString())
        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {
        val list = getEventsData()
        // Native ads skip display and prepared-data events; their display time is instead copied
        // from the load time in onParamsReady.
        if (adFormat != AdFormat.NATIVE) {
            list.add(EventBusParams(EventType.ON_AD_DISPLAYED, ::onAdDisplayed))
            list.add(EventBusParams(EventType.ON_FEATURE_DATA_PREPARED, ::onFeatureDataPrepared))
        }
        list.add(EventBusParams(EventType.ON_AD_LOADED, ::onAdLoaded))
        list.add(EventBusParams(EventType.ON_AD_BLOCKED, ::onAdBlocked))
        list.add(EventBusParams(EventType.ON_AD_CLOSED, ::onAdClosed))
        list.add(EventBusParams(EventType.ON_PARAMS_READY, ::onParamsReady))
        list.add(EventBusParams(EventType.ON_REVENUE_EXTRACTED, ::onRevenueExtracted))
        list.add(EventBusParams(EventType.ON_AD_CLICKED, ::onAdClicked))
    }

    @Synchronized
    fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        if (reasons == null) return
        ltvAd?.let { dto ->

            val blockedReasons = reasons.map { it.id }.toHashSet()
            // Rewarded ads report their own trigger ids instead of the generic app experience reasons
            if (dto.padf == AdFormat.REWARDED.id) {
                val adjustments = mapOf(
                    AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id to AppExperienceTrigger.REWARDED_TIME_LIMIT.triggerId(),
                    AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD.id to AppExperienceTrigger.REWARDED_CLICKS_THRESHOLD_BLOCKING.triggerId()
                )
                // remove returns false when a reason is absent, so a swap happens only for reasons
                // that were reported. For example, a rewarded ad blocked with
                // APP_EXPERIENCE_FORCE_CLOSE_AD stores the REWARDED_TIME_LIMIT trigger id, and any
                // unmapped reasons stay unchanged.
                adjustments.forEach { (originalReason, newReason) ->
                    if (blockedReasons.remove(originalReason)) {
                        blockedReasons.add(newReason)
                    }
                }
            }
            dto.blocked_triggers = blockedReasons
            dto.ad_close_ts = System.currentTimeMillis()
        }
        performAction {
            test(true)
            finish()
        }
    }

    @Synchronized
    override fun onAdFilterDataExtracted(data: AdFilterData?) {
        // Only an advertiser-filtered ad with a non-blank impression id is passed to processImpId,
        // on the same single dispatcher used for saves. super is called in every case.
        if (data?.isAdvertiserFiltered() == true && ltvAd?.imp_id?.isBlank() == false) {
            ltvAd?.let { ad ->
                AppScopeProvider.instance.getDefaultScope()
                    .launch(ltvDispatcher) { AdRecordStore.instance.processImpId(ad.imp_id) }
            }

        }
        super.onAdFilterDataExtracted(data)
    }

    @Synchronized
    fun onAdLoaded(ad: Any?) {
        ltvAd?.let {
            val ltvTs = System.currentTimeMillis()
            // Keeps the earliest load time. -1 means unset, and a stored time at or after now is
            // replaced (stored 5000, now 4000 gives 4000). An earlier stored time, such as a
            // prepared-data stamp of 3000, is kept, and no action runs.
            if (it.ad_loaded_ts == -1L || it.ad_loaded_ts >= ltvTs) {
                it.ad_loaded_ts = ltvTs
                performAction()
            }
        }
    }

    @Synchronized
    fun onParamsReady(params: AdDataParams?) {
        if (params == null) return

        ltvAd?.run {
            imp_id = params.impressionId().toString()
            creative_id = params.creativeId
            padf = params.adFormat().id
            mediation = params.mediationSdk().id.toInt()
            mediation_ver = AdSdkRegistry.getInstance().getSdkVersion(params.mediationSdk())
            ad_network = params.adNetworkSdk().id.toInt()
            ad_network_ver = AdSdkRegistry.getInstance().getSdkVersion(params.adNetworkSdk())
            // A missing key gives 0.0. A later onRevenueExtracted call overwrites this value and
            // also sets the precision.
            params.revenueData?.let {
                revenue = it.optDouble("revenue", 0.0)
            }
        }
        // Banner and native ads count as displayed once they are loaded
        if (ltvAd?.padf == AdFormat.BANNER.id || ltvAd?.padf == AdFormat.NATIVE.id) {
            // If the load time is still -1, the display time also becomes -1.
            ltvAd?.ad_loaded_ts?.let { loadedTs -> ltvAd?.ad_display_ts = loadedTs }

        }
        performAction()
    }

    @Synchronized
    fun onRevenueExtracted(revenueData: JSONObject?) {
        val ltv = ltvAd ?: return
        if (revenueData != null) {
            ltv.revenue = revenueData.optDouble("revenue", 0.0)
            ltv.precision = revenueData.optString("precision")
            performAction()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        // Ignores data and reports completion only after the save job ends; when ltvAd is null or
        // its imp_id is blank, onResult is never called.
        updateRecordInDB {
            onResult?.invoke(Unit as T)
        }
    }


    fun registerParamsForNativeAds(eventBus: EventBus) {
        if (ServiceLocator.instance.getKernelService().isLtvEnabled().not()) return
        val event = EventBusParams<AdDataParams>(EventType.ON_PARAMS_READY, ::onParamsReady)
        nativeAdParamsEvent = event
        eventBus.registerSubscription(event)

    }

    /**
     * Calling this twice has no further effect, because the stored subscription is cleared after
     * the first removal.
     */
    fun unregisterParamsForNativeAds(eventBus: EventBus) {
        if (ServiceLocator.instance.getKernelService().isLtvEnabled().not()) return
        nativeAdParamsEvent?.let {
            eventBus.unregisterSubscription(it)
            nativeAdParamsEvent = null
        }

    }

    override fun releaseResources() {
        ltvAd?.let {
            // A banner that was never closed gets a close time through onAdClosed, which finishes
            // inside its action, so the early return keeps finish from running twice.
            if (it.padf == AdFormat.BANNER.id && it.ad_close_ts == -1L) {
                onAdClosed(ad = null)
                return
            }
        }
        finish()
    }

    override fun stop() {
        releaseResources()
    }

    fun test(blockedAdClosed: Boolean) {
        // Intentionally does nothing.
    }

    private fun updateRecordInDB(dbUpdateCallback: (() -> Unit)? = null) = ltvAd?.also { dto ->
        if (dto.imp_id.isBlank().not()) {
            // The copy gets its own trigger set, so later handler changes to the live record
            // cannot alter the snapshot while it is being written on the dispatcher.
            val ad = dto.copy(blocked_triggers = HashSet(dto.blocked_triggers))
            val job =
                AppScopeProvider.instance.getDefaultScope()
                    .launch(ltvDispatcher) { AdRecordStore.instance.save(ad) }
            // invokeOnCompletion fires however the job ends, including failure or cancellation, so
            // the callback is not tied to a successful save.
            dbUpdateCallback?.let { callback ->
                job.invokeOnCompletion { callback() }
            }
        }
    }
}
