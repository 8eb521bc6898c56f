/*
 * Base for ad wrappers that track an ad object and its host activity through weak references.
 * registerActivityListener checks the remembered or current foreground activity against
 * classNames. If neither matches, it subscribes to foreground-activity changes and checks each new
 * activity as it arrives. On a match it posts a blocking event through the event bus, whose
 * callback presses back on the activity and marks pendingForeground. A later notifyActivityStarted
 * then repeats the registration. destroy removes the subscription and drops every reference.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import java.lang.ref.WeakReference

internal abstract class BaseAdWrapper(protected val classNames: List<String>, private var eventBus: EventBus?) :
    AdInstance {
    /**
     * Weak references, so the wrapper does not keep the ad view or activity alive.
     */
    private var adRef: WeakReference<Any>? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Set after a back press, so the next started activity triggers another registration.
     */
    var pendingForeground = false

    /**
     * Unsubscribes first so that no foreground callback runs against the cleared references.
     */
    override fun destroy() {
        unregisterForegroundListener()
        adRef?.get()?.let {
            if (it is ViewGroup) it.setOnHierarchyChangeListener(null)
        }
        adRef?.clear()
        activityRef?.clear()
        activityRef = null
        pendingForeground = false
        eventBus = null
    }

    override fun getAdContentType() = AdContentType.UNKNOWN

    override fun getView(): ViewGroup? = adRef?.get() as? ViewGroup

    override fun getAdDataType(): AdDataType {
        return AdDataType.UNKNOWN
    }

    override fun getFilterData(): AdFilterData? {
        return null
    }

    override fun setTag(tag: String) {}

    override fun canShow() = true

    override fun isEnabled() = true

    override fun isValidParams(params: AdDataParams) = false

    protected fun getActivity(): Activity? {
        return activityRef?.get()
    }

    protected fun getAdRef() = adRef
    protected fun getEventBus() = eventBus

    protected open fun getAdObject() = adRef?.get()

    override fun registerActivityListener() {
        // Reuses the remembered activity unless it has been collected.
        if (activityRef?.get() == null) {
            activityRef = WeakReference(ForegroundActivityManager.a.c())
        }
        if (!handleActivityChange(activityRef)) {
            // Retry with the current foreground activity before waiting for the next change
            val mActivityRef = WeakReference(ForegroundActivityManager.a.c())
            activityRef = mActivityRef
            if (!handleActivityChange(mActivityRef)) {
                SdkSettings.eventSender.register(
                    EventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
                    ::onForegroundActivityChanged
                )
            }
        }
    }

    private fun unregisterForegroundListener() {
        SdkSettings.eventSender.unregister(
            EventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged
        )
    }

    /**
     * Returns true only for a non-null activity that passes the ForegroundActivityManager check
     * against classNames. A match also ends the subscription.
     */
    private fun handleActivityChange(activityWeak: WeakReference<Activity>?): Boolean {
        val activity = activityWeak?.get()
        val isActivityChanged =
            activity != null && ForegroundActivityManager.a.a(activity, classNames)
        if (isActivityChanged) {
            unregisterForegroundListener()
            notifyBlockingOnDisplay(activity)
        }
        return isActivityChanged
    }

    private fun notifyBlockingOnDisplay(activity: Activity) {
        // The back press and the ON_AD_BLOCKING_ON_DISPLAY post run in the callback handed to
        // postAndNotify, not directly here.
        eventBus?.postAndNotify(
            EventType.BEFORE_AD_BLOCKING_ON_DISPLAY,
            activity
        ) {
            AdUtils.backPressActivity(activityRef, Task2 {
                eventBus?.post(EventType.ON_AD_BLOCKING_ON_DISPLAY, true)
            }, true)
            pendingForeground = true
        }
    }

    /**
     * A null activity is ignored and leaves the stored reference unchanged.
     */
    override fun notifyActivityStarted(activity: Activity?) {
        activity?.let {
            activityRef = WeakReference(it)
            if (pendingForeground) {
                registerActivityListener()
            }
        }
    }

    /**
     * Unsubscribes before checking, so one activity change is handled at most once per
     * subscription.
     */
    private fun onForegroundActivityChanged(weakReference: WeakReference<Activity>?) {
        unregisterForegroundListener()
        activityRef = weakReference
        handleActivityChange(weakReference)
    }

    protected fun setAdRef(reference: WeakReference<Any>?) {
        adRef = reference
    }
}
