/*
 * Holds two private marker symbols exposed through getters, and converts millisecond delays to
 * nanoseconds with clamping.
 */
package unnamed

private val removedTask = Symbol("REMOVED_TASK")

private val closedEmpty = Symbol("CLOSED_EMPTY")

internal fun getClosedEmpty(): Symbol = closedEmpty

internal fun getRemovedTask(): Symbol = removedTask

/**
 * For example, 5 ms gives 5,000,000 ns and any negative value gives 0. 9223372036854 is
 * Long.MAX_VALUE divided by one million, rounded down.
 */
internal fun delayToNanos(timeMillis: Long): Long = when {
    timeMillis <= 0L -> 0L
    timeMillis >= 9223372036854L -> Long.MAX_VALUE // larger values would overflow in nanoseconds
    else -> timeMillis * 1000000L
}
