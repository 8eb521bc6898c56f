package unnamed

import java.lang.ref.WeakReference

/**
 * Holds the BaseActivity in the foreground (attached in onResume, detached in onPause), whose
 * launchers start the login and logout flows.
 */
object SettingsHolder {
    /**
     * The reference is weak, so a paused or finished activity can still be collected even if
     * detach is never reached.
     */
    private var activity: WeakReference<BaseActivity>? = null

    fun attach(activity: BaseActivity) {
        this.activity = WeakReference(activity)
    }

    fun detach(activity: BaseActivity) {
        // A later activity may already have attached itself; only the same one is cleared.
        if (this.activity?.get() === activity) this.activity = null
    }

    fun currentActivity(): BaseActivity? = activity?.get()
}
