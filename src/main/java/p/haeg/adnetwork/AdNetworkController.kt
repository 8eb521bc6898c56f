/*
 * Stands in for a full-screen ad adapter until the ad's activity appears. Construction registers a
 * listener with a FullScreenAdTracker. When a matching activity is displayed, the factory creates
 * the real adapter, which becomes the delegate and receives that activity as both the loaded ad
 * and the ready view. Until then, lifecycle and click calls do nothing and queries return fallback
 * values. release tears down tracking, resources and the delegate and nulls the references, after
 * which the same fallbacks apply.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.nn5

/**
 * Wrapper that implements the adapter interface for a full-screen ad format and forwards calls
 * to the adapter created once the ad activity is displayed.
 */
internal class AdNetworkController(
    private var adNetworkTypeChooser: AdNetworkFactory3?,
    private var adNetworkParams: MediationAdSession?,
    private var displayActivityClassNameList: List<String>?,
) : AdNetworkAdapter2 {

    private var delegate: AdNetworkAdapter2? = null

    private val activityTracker = FullScreenAdTracker()

    private var resourceHolder: ResourceHolder? = null


    /**
     * Runs only when session params are present, and requires mediatorExtraData.format to be set,
     * because the !! throws otherwise.
     */
    init {
        adNetworkParams?.let { params ->
            registerActivityDisplayListener(
                params.mediatorExtraData.format!!,
                displayActivityClassNameList,
                this::onAdActivityDisplayed
            )

            resourceHolder = ResourceHolder(params.eventBus).apply {
                create { }
            }
        }
    }

    /**
     * Afterwards getAdSdk reports NONE, getAdResult reports UNKNOWN, and getAdNetworkParams logs a
     * message and returns null.
     */
    override fun release() {
        clearActivityTracking()
        resourceHolder?.releaseResources()
        resourceHolder = null
        delegate?.release()
        delegate = null
        adNetworkTypeChooser = null
        adNetworkParams = null
        displayActivityClassNameList = null
    }

    override fun onPause() {
        delegate?.onPause()
    }

    fun clearActivityTracking() {
        activityTracker.release()
    }

    override fun getAdResult(): AdResult {
        return delegate?.getAdResult() ?: AdResult(AdStateResult.UNKNOWN)
    }

    override fun getAdSdk(): AdSdk {
        return adNetworkParams?.mediatorExtraData?.sdkType ?: AdSdk.NONE
    }

    override fun onRefresh() {
        delegate?.onRefresh()
    }

    override fun onResume() {
        delegate?.onResume()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun getAdNetworkParams(): MediationAdSession? {
        // The empty apply just passes non-null params through; the run branch is taken only once
        // params are null, as after release.
        return adNetworkParams?.apply { } ?: run {
            nn5.v("AdNetworkParams is null. It may have been released.")
            null
        }
    }

    override fun onAdClicked() {
        delegate?.onAdClicked()
    }

    override fun onAdClosed() {

        delegate?.onAdClosed()
    }

    /**
     * Not forwarded to the delegate: it posts ON_AD_LOADED on the session's event bus, then
     * reports the display as validated using the view, format, SDK and placement from the
     * session's extra data.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        adNetworkParams?.eventBus?.post(EventType.ON_AD_LOADED, adNetworkView)

        adNetworkParams?.apply {
            eventsBridge?.reportDisplay(
                view = mediatorExtraData.view,
                adFormat = mediatorExtraData.format,
                adSdk = mediatorExtraData.sdkType,
                placementId = mediatorExtraData.placementId,
                verificationReason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                adListener = publisherListener
            )
        }
    }

    override fun onStop() {
        delegate?.onStop()
    }

    fun trackView(adView: Any?) {
        activityTracker.showAd(adView)
    }

    override fun onViewReady(view: Any?) {
        trackView(view)
    }

    /**
     * Nothing happens when params or the factory are null or the factory returns null. Otherwise
     * the new adapter replaces the current delegate before its onAdLoaded and onViewReady are
     * called with the activity.
     */
    private fun onAdActivityDisplayed(activity: Activity) {
        val adapter = adNetworkParams
            ?.let { params -> adNetworkTypeChooser?.createAdapter(params) }
        delegate = adapter
        adapter?.apply {
            onAdLoaded(activity)
            onViewReady(activity)
        }
    }

    fun registerActivityDisplayListener(
        adFormat: AdFormat,
        displayActivityClassNameList: List<String>?,
        onAdActivityDisplayed: (activity: Activity) -> Unit?
    ) {
        activityTracker.configure(adFormat, displayActivityClassNameList, onAdActivityDisplayed)
    }
}
