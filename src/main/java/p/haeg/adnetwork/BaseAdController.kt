/*
 * Base mediation adapter that turns ad network callbacks into events on the session's event bus
 * and drives a full-screen activity tracker. Construction configures the tracker with the
 * mediator's ad format and the feature set's display activity names, and routes detected
 * activities to onAdActivityDisplayed. Displaying an ad posts ON_AD_DISPLAYED, hands the view to
 * the tracker and registers the force-close listeners. Destroy unregisters those listeners, then
 * releases the session, the web view extraction and the feature set. Once destroy has nulled
 * features, the feature-based calls do nothing or return null.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAdController(
    private val adNetworkParams: MediationAdSession,
    private var features: FeatureSet?,
) : AdNetworkAdapter2 {

    private val activityTracker = FullScreenAdTracker()
    private val renderTracker = WebViewExtractor()
    /**
     * Captured once at construction; destroy unregisters through this bus, while
     * registerCloseListeners fetches the bus from the session on each call.
     */
    private var eventDispatcher = adNetworkParams.getEventBus()
    private var closedFlag = AtomicBoolean(false)

    /**
     * Runs inside the base constructor, so an overriding setupActivityTracking executes before any
     * subclass property is initialized; the bound reference dispatches to an overridden
     * onAdActivityDisplayed.
     */
    init {
        val adFormat = adNetworkParams.getMediatorExtraData().getAdFormat()
        val displayActivityClassNameList = features?.getParams()?.getDisplayActivityClassNameList()
        setupActivityTracking(adFormat, displayActivityClassNameList, ::onAdActivityDisplayed)
    }

    override fun destroy() {
        releaseActivityTracker()
        // Function references compare equal, so these remove the listeners added in registerCloseListeners
        with(eventDispatcher) {
            unregister(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceCloseTimeLimit)
            unregister(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceCloseClickThreshold)
        }
        adNetworkParams.release()
        renderTracker.cancelExtraction()
        features?.release()
        // After this, onAdPaused, getFeatures and getDisplayActivityClassNames see null and skip
        // feature work.
        features = null
    }

    open fun releaseActivityTracker() {
        activityTracker.release()
    }

    override fun onAdViewAttached(adNetworkView: Any?) {
        notifyAdDisplayed(adNetworkView)
    }

    /**
     * Checks user consumption against the mediator's ad view, not the passed view, before posting;
     * close listeners are registered again on each display.
     */
    fun notifyAdDisplayed(adNetworkView: Any?) {
        trackUserConsumed(adNetworkParams.getMediatorExtraData().getAdView())
        eventDispatcher.post(EventType.ON_AD_DISPLAYED, adNetworkView)
        trackAdView(adNetworkView)
        registerCloseListeners()
    }

    open fun onAdShown() {}
    open fun onAdReleased() {}

    open fun trackAdView(adNetworkView: Any?) {
        activityTracker.showAd(adNetworkView)
    }

    open fun setupActivityTracking(
        adFormat: AdFormat,
        displayActivityClassNames: List<String>?,
        onAdActivityDisplayed: (Activity) -> Unit
    ) {
        activityTracker.configure(adFormat, displayActivityClassNames, onAdActivityDisplayed)
    }

    open fun onAdActivityDisplayed(activity: Activity) {
        eventDispatcher.post(EventType.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    open fun beforeAdForceCloseTimeLimit(activity: Activity) {
        adNetworkParams.getEventsBridge()?.getIncidentNotifier()?.notifyTimeLimit(adNetworkParams)
    }

    open fun beforeAdForceCloseClickThreshold(activity: Activity) {
        adNetworkParams.getEventsBridge()?.getIncidentNotifier()
            ?.notifyClicksThreshold(adNetworkParams)
    }

    override fun onAdPaused() {
        features?.finishIfNeeded()
    }

    open fun isActivityDisplayable(displayActivityClassNameList: List<String>?): Boolean {
        return activityTracker.containsDisplayActivity(displayActivityClassNameList)
    }

    fun registerCloseListeners() {
        adNetworkParams.getEventBus().register(EventType.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, ::beforeAdForceCloseTimeLimit)
        adNetworkParams.getEventBus().register(EventType.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, ::beforeAdForceCloseClickThreshold)

    }

    /**
     * Posts to the SDK-wide bus rather than this ad's dispatcher, and only when the lifecycle
     * registry reports the view as resumed.
     */
    fun trackUserConsumed(adNetworkView: Any?) {
        if (AdLifecycleRegistry.instance.isAdResumed(adNetworkView)) {
            SdkSettings.instance.eventBus.post(EventType.APP_ON_USER_CONSUMED, adNetworkView)
        }
    }

    /**
     * Stops feature events before announcing the close; the event carries no payload.
     */
    override fun onAdClosed() {
        features?.stopEvents()
        eventDispatcher.post(EventType.ON_AD_CLOSED, null)
    }

    override fun getAdNetworkParams(): MediationAdSession = adNetworkParams

    /**
     * Returns the same session as getAdNetworkParams.
     */
    fun getNetworkParams(): MediationAdSession = adNetworkParams

    fun getDisplayActivityClassNames(): List<String>? =
        features?.getParams()?.getDisplayActivityClassNameList()

    fun getEventDispatcher(): EventBus = eventDispatcher

    fun getFeatures(): FeatureSet? = features

    fun getRenderTracker(): WebViewExtractor = renderTracker

    override fun onAdClicked() {
        eventDispatcher.post(EventType.ON_AD_CLICKED, true)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        trackUserConsumed(adNetworkParams.getMediatorExtraData().getAdView())
        eventDispatcher.post(EventType.ON_AD_LOADED, adNetworkView)
    }

    /**
     * Returns one shared AtomicBoolean; this class never changes it.
     */
    fun getClosedFlag(): AtomicBoolean = closedFlag
}
