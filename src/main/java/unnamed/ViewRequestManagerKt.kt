/*
 * Returns the ViewTargetRequestManager cached in the view's tag, or creates one under a lock; the
 * second check inside synchronized stops two threads from each creating one. A new manager also
 * listens for attach-state changes.
 */
package unnamed

import android.view.View
import com.prirador.shared.presentation.R

fun View.requestManager(): ViewTargetRequestManager {
    val existing = getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager
    if (existing != null) return existing
    synchronized(this) {
        val existing = getTag(R.id.coil3_request_manager) as? ViewTargetRequestManager
        if (existing != null) return existing
        return ViewTargetRequestManager(this).also {
            addOnAttachStateChangeListener(it)
            setTag(R.id.coil3_request_manager, it)
        }
    }
}
