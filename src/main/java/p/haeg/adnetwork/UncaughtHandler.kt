package p.haeg.adnetwork

/**
 * The process-wide handler the SDK installs: it hands each uncaught throwable to the listener, then
 * to the handler that was installed before, so the app's own crash handling still runs.
 */
class UncaughtHandler(private val listener: Listener) : Thread.UncaughtExceptionHandler {
    /**
     * Read once at construction; a default handler set later is not chained.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            // A throw from the listener is logged, so the previous handler still runs.
            listener.onError(throwable)
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
        previous?.uncaughtException(thread, throwable)
    }

    interface Listener {
        fun onError(exception: Throwable)
        fun onReset()
    }
}
