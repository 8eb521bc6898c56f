package unnamed

public interface Logger2 {
    public fun log(message: String)

    /**
     * Error logging through Timber; the message may hold format arguments. Extensions can also be
     * declared on Logger2.Companion.
     */
    companion object {
        fun e(t: Throwable, message: String, vararg args: Any?) = timber.log.Timber.e(t, message, *args)

        fun e(t: Throwable) = timber.log.Timber.e(t)

        fun e(message: String, vararg args: Any?) = timber.log.Timber.e(message, *args)

        fun d(message: String, vararg args: Any?) = timber.log.Timber.d(message, *args)

        fun w(t: Throwable, message: String, vararg args: Any?) = timber.log.Timber.w(t, message, *args)
    }
}
