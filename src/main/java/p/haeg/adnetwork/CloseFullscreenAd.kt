/*
 * Closes a fullscreen ad shown as a dialog or an activity and reports it on an EventBus. onClosed
 * records the value to report and picks the path: a live dialog is hidden on the main thread,
 * otherwise the remembered or foreground activity is checked against classNameList and finished.
 * Each close posts eventBeforeClose through postAndNotify with the close step as its callback, and
 * that step posts eventAfterClose carrying the recorded value.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog

import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CloseFullscreenAd<T>(
    private var eventBus: EventBus?,
    private val coroutineScope: CoroutineScope,
    private val classNameList: List<String>,
    private val eventBeforeClose: EventType,
    private val eventAfterClose: EventType,
    private var closeActions: CloseActions?,
    private var foregroundObjectProvider: (() -> Any?)?,
) {
    /**
     * Cached between calls; when empty or collected, onClosed falls back to the foreground
     * activity and caches that, wrapping null too.
     */
    private var referenceActivity: WeakReference<Activity>? = null
    private var dialogRef: WeakReference<Dialog>? = null
    private var closedValue: T? = null

    fun onClosed(closedValue: T?, weakDialog: WeakReference<Dialog>?) {
        dialogRef = weakDialog
        this.closedValue = closedValue

        // A dialog that is still referenced is handled instead of an activity
        weakDialog?.get()?.let { dialog ->
            showDialog(dialog)
            return
        }

        // No activity class names to match -> nothing to close
        if (classNameList.isEmpty()) return

        val originalActivity = referenceActivity?.get() ?: run {
            // Fall back to the current foreground activity
            val currentActivity = ForegroundActivityManager.getCurrentActivity()
            referenceActivity = WeakReference(currentActivity)
            currentActivity
        }

        if (originalActivity == null) {
            // No activity to close -> let the actions know
            closeActions?.onActivityNotFound()
            return
        }

        val isPresent = ForegroundActivityManager.isClassNamePresentInActivityHierarchy(
            originalActivity,
            classNameList
        )

        // When the check fails for this activity, the activity from ReflectionUtils gets a second
        // check before giving up with notifyDifferentActivity.
        if (!isPresent) {
            onActivityClosed(originalActivity)
            closeCurrentActivity()
            return
        }

        eventBus?.let { bus ->
            bus.postAndNotify(eventBeforeClose, originalActivity) {
                closeActivity(WeakReference(originalActivity))
            }
            return
        }

        // Reached only when eventBus is null, so no close can be posted.
        closeActions?.onActivityNotFound()
    }

    fun onActivityClosed(activity: Activity) = Unit

    /**
     * After this, onClosed still runs but closeActions callbacks are skipped and the activity is
     * looked up afresh; eventBus is kept.
     */
    fun clearReferences() {
        closeActions = null
        referenceActivity?.clear()
        dialogRef?.clear()
        foregroundObjectProvider = null
    }

    fun notifyDifferentActivity(extractedActivityClassName: String) {
        closeActions?.onDifferentActivity(
            "Different Activity",
            extractedActivityClassName
        )
    }

    private fun closeCurrentActivity() {
        ReflectionUtils.getCurrentActivity()?.let { activity ->
            val isActivityPresent =
                ForegroundActivityManager.isClassNamePresentInActivityHierarchy(
                    activity,
                    classNameList
                )

            if (!isActivityPresent) {
                notifyDifferentActivity(activity.javaClass.name)
                return
            }

            eventBus?.postAndNotify(eventBeforeClose, activity) {
                closeActivity(WeakReference(activity))
            }
        }
    }

    /**
     * onActivityClose runs before finishing; eventAfterClose is posted by the task given to
     * finishActivity.
     */
    private fun closeActivity(activity: WeakReference<Activity>) {
        closeActions?.onActivityClose(activity)
        AdUtils.finishActivity(activity, Task {
            notifyAfterClose()
        }, false)
    }

    private fun showDialog(dialog: Dialog) {
        // A dialog no longer showing is swapped for a showing Dialog from the provider, which also
        // becomes the dialog performDialogForceClose hides; if neither is showing, nothing is
        // posted.
        val dialogToShow = if (dialog.isShowing) dialog else
            foregroundObjectProvider?.invoke()
                ?.let { it as? Dialog }
                ?.takeIf { it.isShowing }
                ?.also { dialogRef = WeakReference(it) }

        dialogToShow?.let {
            eventBus?.postAndNotify(eventBeforeClose, it) {
                performDialogForceClose()
            }
        }
    }

    private fun performDialogForceClose() {
        // dialogRef is read when the coroutine runs, so clearReferences before then skips the hide
        // and both posts.
        coroutineScope.launch(Dispatchers.Main) {
            dialogRef?.get()?.let { dialog ->
                dialog.hide()
                dialogRef?.clear()

                eventBus?.post(eventAfterClose, closedValue)
                eventBus?.post(
                    event = EventType.AFTER_AD_FORCE_CLOSED,
                    payload = dialog
                )
            }
        }
    }

    private fun notifyAfterClose() {
        eventBus?.post(eventAfterClose, closedValue)
    }

}
