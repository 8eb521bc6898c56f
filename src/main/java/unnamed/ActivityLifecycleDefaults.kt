/*
 * Gives Application.ActivityLifecycleCallbacks methods empty default bodies, so implementers
 * override only the callbacks they need.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * onActivityStarted has no body here, so each implementer must still provide it.
 */
interface ActivityLifecycleDefaults : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
