/*
 * Lifecycle helpers. awaitStarted suspends until the lifecycle reaches STARTED. restartObserver
 * re-registers an observer so it receives events again from the start.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Lifecycle.awaitStarted() {
    // If the lifecycle is already started, the function returns without registering any observer.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return

    // The observer is removed once the coroutine completes, also on cancellation or failure.
    var observer: LifecycleObserver? = null
    try {
        // Resumption comes only from onStart. If the lifecycle is already DESTROYED, onStart never
        // arrives, and the call stays suspended until it is cancelled.
        suspendCancellableCoroutine<Unit> {
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    it.resume(Unit)
                }
            }.let {
                observer = it
                addObserver(it)
            }
        }
    } finally {
        observer?.let {
            removeObserver(it)
        }
    }
}

internal fun Lifecycle.restartObserver(observer: LifecycleObserver) {
    // Removing the observer first makes the next add replay events up to the current state to it.
    removeObserver(observer)
    addObserver(observer)
}
