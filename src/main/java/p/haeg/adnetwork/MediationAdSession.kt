/*
 * Holds the state of one mediated ad: the ad object behind a weak reference, the rendered and
 * loaded flags, the display wrapper, the tracker, the container view and a coroutine scope.
 * createDefault builds a placeholder banner session with no SDK, an empty events bridge and no ad.
 * release clears the extra-data references and the ad reference, drops the wrapper and tracker,
 * and passes the scope to cancelScope.
 */
package p.haeg.adnetwork

import android.view.ViewGroup

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener

import java.lang.ref.WeakReference

class MediationAdSession(
    val eventsBridge: EventsBridge?,
    val mediatorExtraData: AdData2,
    advertisingData: Any?,
    val eventBus: EventBus,
    val publisherEventsBridge: AHListener? = null,
    val inAppBidding: InAppBidding? = null,
) {

    companion object MediationAdSessionFactory {
        fun createDefault(): MediationAdSession = MediationAdSession(
            EventsBridge(),
            AdData2(AdSdk.NONE, objectUpdate = Any(), AdFormat.BANNER),
            null,
            EventBus(AppScopeProvider.instance.ioScope)
        )
    }

    /**
     * The reference is weak, so the session does not keep the ad alive, and adObject can return
     * null after the ad is collected.
     */
    private var adRef: WeakReference<Any?> = WeakReference(advertisingData)
    var rawAd: Any? = null
    val adObject: Any? get() = adRef.get()

    /**
     * Replaces the weak reference rather than updating it, so the earlier object is no longer
     * reachable through adObject.
     */
    fun setAdObject(param: Any) {
        adRef = WeakReference(param)
    }

    var rendered = false
    var adDisplay: AdViewWrapper2<*>? = null
    var tracker: ScarBiddingRedirectData? = null
    val hasAdSource: Boolean get() = eventsBridge?.adSource != null
    val hasInAppBidding: Boolean get() = inAppBidding != null
    val hasTracker: Boolean get() = tracker != null
    /**
     * This is the shared IO scope from AppScopeProvider, and release() cancels it through
     * cancelScope.
     */
    val scope = AppScopeProvider.instance.ioScope
    var creativeId: String = ""
    var loaded = false
    var adContainer: ViewGroup? = null

    fun release() {
        mediatorExtraData.clearRefs()
        adRef.clear()
        adDisplay = null
        // The tracker's raw tag is cleared before the tracker reference is dropped.
        tracker?.clearRawTag()
        tracker = null
        AppScopeProvider.instance.cancelScope(scope)
    }
}
