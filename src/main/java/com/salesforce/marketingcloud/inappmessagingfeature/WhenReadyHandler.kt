package com.salesforce.marketingcloud.inappmessagingfeature

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread

/**
 * Manages delivery of results when the Marketing Cloud SDK is initialized.
 *
 * @param looper a Looper on which to execute work.
 * @param listener the listener against which to deliver results.
 */
abstract class WhenReadyHandler(looper: Looper?, val listener: WhenReadyListener) {
  private val handler: Handler
  // Runs execute at most once, on the handler's looper
  private val runnable = Runnable {
    // Locks the handler itself, the same monitor deliverSdk uses, so posting and completion cannot
    // interleave.
    synchronized(this) {
      if (!completed) {
        execute(listener)
        // completed is set only after execute returns, so an exception thrown by execute leaves it
        // false.
        completed = true
      }
    }
  }

  @Volatile
  private var running: Boolean = false

  @Volatile
      var completed: Boolean = false
      private set

  init {
    // Falls back to the calling thread's looper, then the main looper, when no looper is supplied.
    handler = Handler(looper ?: Looper.myLooper() ?: Looper.getMainLooper())
  }

  /**
   * Executed when the Marketing Cloud SDK is initialized.
   *
   * @param listener the listener on which to execute results, as provided to the constructor
   */
  @WorkerThread abstract fun execute(listener: WhenReadyListener)

  /** Delivers Marketing Cloud SDK to the listener supplied during construction. */
  fun deliverSdk() {
      synchronized(this) {
        // Later calls are ignored once a delivery is queued or done, so execute is posted at most
        // once.
        if (completed || running) {
          return
        }
        running = true
        handler.post(runnable)
      }
  }

}
