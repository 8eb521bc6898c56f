/*
 * Waits for a full-screen ad's display activity and passes it to a callback. configure must run
 * first, because showAd does nothing while no format is set. showAd tries the given view, then the
 * foreground activity, and otherwise listens for foreground-activity events until a listed
 * activity appears. release unregisters the listener and clears the configuration.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import p.haeg.adnetwork.EventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED
import java.lang.ref.WeakReference

class FullScreenAdTracker {

    private var displayActivityClassNames: List<String>? = emptyList()
    private var onAdActivityDisplayed: ((activity: Activity) -> Unit)? = null
    private var adFormat: AdFormat? = null

    /**
     * Proceeds only for a full-screen format with at least one loadable activity class in the
     * list; a null or empty list stops it here.
     */
    fun showAd(adNetworkView: Any?) {
        adFormat?.apply {
            if (this.isFullScreenFormat()
                && containsDisplayActivity(displayActivityClassNames)
            ) {
                if (adNetworkView is Activity && ForegroundActivityManager.isDisplayActivity(
                        adNetworkView, displayActivityClassNames
                    )
                ) {
                    onAdActivityDisplayed?.invoke(adNetworkView)
                } else {
                    val showActivity = ForegroundActivityManager.getForegroundActivity()

                    if (ForegroundActivityManager.isDisplayActivity(
                            showActivity,
                            displayActivityClassNames
                        )
                    ) {
                        onAdActivityDisplayed?.invoke(showActivity)
                    } else {
                        notifyWhenForeground()
                    }
                }
            }
        }
    }

    /**
     * The listener is unregistered before the fields are cleared, so no later foreground event
     * reaches this tracker.
     */
    fun release() {
        subscribeForegroundChanges()
        displayActivityClassNames = null
        onAdActivityDisplayed = null
        adFormat = null
    }

    /**
     * Unregisters the same bound reference that notifyWhenForeground registers.
     */
    private fun subscribeForegroundChanges() {
        SdkSettings.instance.eventBus()
            .unregister(APP_ON_FOREGROUND_ACTIVITY_CHANGED, this::onForegroundActivityChanged)
    }

    fun configure(
        adFormat: AdFormat,
        displayActivityClassNameList: List<String>?,
        onAdActivityDisplayed: ((activity: Activity) -> Unit)?
    ) {
        this.adFormat = adFormat
        this.displayActivityClassNames = displayActivityClassNameList
        this.onAdActivityDisplayed = onAdActivityDisplayed
    }

    /**
     * When the foreground manager is not initialized, the callback fires at once with the current
     * activity from reflection, without checking it against the list; otherwise the tracker waits
     * for foreground changes.
     */
    private fun notifyWhenForeground() {
        if (!ForegroundActivityManager.isInitialized()) {
            onAdActivityDisplayed?.invoke(ReflectionUtils.getCurrentActivity())
        } else {
            SdkSettings.instance.eventBus().register(
                APP_ON_FOREGROUND_ACTIVITY_CHANGED,
                this::onForegroundActivityChanged
            )
        }
    }

    /**
     * Collected or non-matching activities are ignored. On the first match the listener is removed
     * before the callback runs, so each registration delivers at most one activity.
     */
    private fun onForegroundActivityChanged(weakRefActivity: WeakReference<Activity>?) {
        weakRefActivity?.get()?.let {
            if (ForegroundActivityManager.isDisplayActivity(it, displayActivityClassNames)) {
                subscribeForegroundChanges()
                onAdActivityDisplayed?.invoke(it)
            }
        }
    }

    fun containsDisplayActivity(activityClassNameList: List<String>?): Boolean {
        return activityClassNameList?.any { isClassAvailable(it) } ?: false
    }


}
