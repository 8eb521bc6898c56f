/*
 * Keeps at most one request and one target per view. Attaching the view restarts the current
 * request and marks the target reusable, and detaching disposes the request.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewTargetRequestManager(private val view: View) : View.OnAttachStateChangeListener {

    private var currentRequest: ViewRequest? = null

    private var attached = false

    private var currentTarget: ViewTargetDisposable? = null

    private var currentJob: Job? = null

    @Synchronized
    fun dispose() {
        currentJob?.cancel()
        // The request is cleared on the main dispatcher, at once if already there. Cancelling the
        // earlier job first leaves at most one clear pending.
        currentJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            setRequest(null)
        }
        currentTarget = null
    }

    @Synchronized
    fun getOrCreateTarget(job: Deferred<ImageResult>): ViewTargetDisposable {
        val currentTarget = currentTarget
        // A target is reused only on the main thread after a reattach. The flag is reset here, so
        // the next call creates a new target.
        if (currentTarget != null &&
            isMainThread() &&
            attached
        ) {
            attached = false
            currentTarget.job = job

            return currentTarget
        }

        // A pending clear from dispose is cancelled, so it cannot run after a new target is handed
        // out.
        currentJob?.cancel()
        currentJob = null

        val target = ViewTargetDisposable(view, job)
        this.currentTarget = target

        return target
    }

    fun setRequest(request: ViewRequest?) {
        currentRequest?.dispose()
        currentRequest = request
    }

    override fun onViewAttachedToWindow(v: View) {
        val request = currentRequest
            ?: return

        attached = true
        request.restart()
    }

    override fun onViewDetachedFromWindow(v: View) {
        currentRequest?.dispose()
    }
}
