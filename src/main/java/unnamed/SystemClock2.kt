package unnamed

/**
 * Clock backed by [System.currentTimeMillis].
 */
object SystemClock2 : TimeProvider {
    /**
     * Reads wall-clock time on each call, so values jump if the device clock changes.
     */
    override fun now() = Timestamp(System.currentTimeMillis())
}
