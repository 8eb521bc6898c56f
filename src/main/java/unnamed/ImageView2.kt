package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/**
 * Shows short in-app notifications at the bottom of a screen; the button opens the system's
 * downloads list.
 */
class ImageView2 {

    /**
     * Only the long duration is offered.
     */
    enum class Duration(val snackbarDuration: Int) {
        LENGTH_LONG(Snackbar.LENGTH_LONG)
    }

    fun show(container: ViewGroup, style: NotificationStyle, duration: Duration, message: String, buttonText: String) {
        // The new task flag lets the downloads list start even when the view's context is not an
        // activity.
        Snackbar.make(container, message, duration.snackbarDuration)
            .setAction(buttonText) { view ->
                view.context.startActivity(
                    Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .show()
    }
}
