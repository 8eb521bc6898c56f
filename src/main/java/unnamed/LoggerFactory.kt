/*
 * Builds a hardware bitmap policy, passing true unless debug is enabled.
 */
package unnamed

private val debugEnabled = false
fun createLogger(logger: Logger?): BitmapPolicy {
    return if (debugEnabled) HardwareBitmapPolicy(false) else HardwareBitmapPolicy(true)
}
