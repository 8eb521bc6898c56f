/*
 * Supplies a time in milliseconds; each implementation chooses the clock.
 */
package unnamed

internal interface TimeProvider {
    fun getTimeMillis(): Long
}
