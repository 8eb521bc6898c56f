package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * Keeps track of the last resumed [Activity] so that dialogs can be shown on it.
 */
internal class ShortcutHelper(application: Application) : ViewModel() {

    /**
     * A weak reference does not keep the activity alive. get() returns null once the activity has
     * been collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        // The callbacks are registered on the Application, so they see every activity in the
        // process.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Only onActivityResumed updates the reference, so it points to the most recently
                // resumed activity until another one resumes.
                activityRef = WeakReference(activity)
            }
        })
    }

    /**
     * Shows the dialog for [dialogType] on the current activity and returns it,
     * or null if the current activity is not an [AppCompatActivity].
     */
    fun showDialog(dialogType: PaywallDialogState): AppCompatDialogFragment? {
        val activity = activityRef?.get()

        if (activity is AppCompatActivity) {
            return when (dialogType) {
                is PaywallDialogState.PaywallDialogData -> PaywallFragment.newInstance(dialogType.data).apply {
                    // Shown with a null tag, so the fragment cannot be found again by tag.
                    show(activity.supportFragmentManager, null)
                }
            }
        }

        return null
    }
}
