/*
 * Converts between DayOfWeek and ISO numbers 1 (Monday) to 7 (Sunday); other numbers go to
 * Errors.fail.
 */
package unnamed

import java.time.DayOfWeek

public fun DayOfWeek.isoDayNumber(): Int = ordinal + 1

public fun fromIsoDayNumber(isoDayNumber: Int): DayOfWeek? {
    return if (isoDayNumber in 1..7) {
        DayOfWeek.entries[isoDayNumber - 1]
    } else {
        Errors.fail("Expected ISO day-of-week number in 1..7, got $isoDayNumber")
        null
    }
}
