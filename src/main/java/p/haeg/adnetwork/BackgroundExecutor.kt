/*
 * Runs short set-up tasks one at a time on a single daemon thread named MibeFen-background, which
 * is created on the first getInstance call.
 */
package p.haeg.adnetwork

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The SDK's one background thread for short set-up work. */
class BackgroundExecutor private constructor() {
    /**
     * Tasks queue in the order given, and as a daemon the thread does not keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "MibeFen-background").apply { isDaemon = true }
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    companion object {
        private val shared by lazy { BackgroundExecutor() }

        @JvmStatic
        fun getInstance(): BackgroundExecutor = shared
    }
}
