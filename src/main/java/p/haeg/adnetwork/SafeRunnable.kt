package p.haeg.adnetwork

/** Runs the block and logs, instead of throwing, whatever it throws. */
class SafeRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        try {
            block()
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
    }
}
