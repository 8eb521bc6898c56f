package com.mibefen.sdk.engine.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.mibefen.sdk.engine.MibeFen
import p.haeg.adnetwork.EventType
import p.haeg.adnetwork.SdkSettings
import java.lang.ref.WeakReference

/**
 * Follows the app's activities once the SDK is initialised: keeps the one in the foreground (held
 * weakly) and, when the app comes back from the background, posts APP_ON_FOREGROUND on the SDK's
 * event bus, which restarts the config sync.
 */
object ForegroundActivityManager {
    /**
     * Checked by isInitialized, possibly off the main thread.
     */
    @Volatile
    private var initialized = false
    /**
     * Written and read only from the lifecycle callbacks, which arrive on the main thread.
     */
    private var foregroundActivity: WeakReference<Activity>? = null
    private var startedActivities = 0

    fun initialize() {
        if (initialized) return
        // Without an Application context nothing is registered, and a later call can try again.
        val application = MibeFen.getContext() as? Application ?: return
        initialized = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The first start after launch posts nothing, because foregroundActivity stays null
            // until an activity has resumed.
            override fun onActivityStarted(activity: Activity) {
                // 0 -> 1 started activities: the app was in the background
                if (startedActivities++ == 0 && foregroundActivity != null) {
                    SdkSettings.eventSenderRef.post(EventType.APP_ON_FOREGROUND, true)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                foregroundActivity = WeakReference(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                // Clamped at 0, so a stop whose start came before registration cannot drive the
                // count negative.
                startedActivities = (startedActivities - 1).coerceAtLeast(0)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Null before the first resume. It is never cleared, so it can be a stopped activity until
     * that activity is collected.
     */
    fun getForegroundActivity(): Activity? = foregroundActivity?.get()
}
