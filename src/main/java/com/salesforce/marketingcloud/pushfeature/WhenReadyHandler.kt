package com.salesforce.marketingcloud.pushfeature

import android.os.Handler
import android.os.Looper

/**
 * Posts a one-shot task to a Handler; repeated deliverSdk calls run execute at most once.
 */
internal abstract class WhenReadyHandler(
    private val looper: Looper?,
    val listener: WhenReadyListener
) {
    /**
     * Without a looper, uses the calling thread's looper, falling back to the main looper when the
     * caller has none.
     */
    private val handler: Handler = if (looper != null) Handler(looper) else Handler(
        Looper.myLooper() ?: Looper.getMainLooper()
    )
    /**
     * Locks the same monitor as deliverSdk, so completed is set before another deliverSdk can see
     * it false.
     */
    private val runnable = Runnable {
        // Runs the task at most once
        synchronized(this@WhenReadyHandler) {
            if (!completed) {
                execute(listener)
                completed = true
            }
        }
    }

    /**
     * Function that does the actual work defined by the enqueued task
     *
     * @param listener listener to be used to execute a callback if necessary
     */
    abstract fun execute(listener: WhenReadyListener)

    @Volatile
    var completed = false
        private set

    @Volatile
    private var running = false
    fun deliverSdk() {
        synchronized(this) {
            if (completed) return
            // running stays true after posting, so a second call while the task is queued does not
            // post it again.
            if (running) return
            running = true
            handler.post(runnable)
        }
    }
}
