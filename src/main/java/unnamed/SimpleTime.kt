/*
 * Wraps a LocalTime as a serializable, comparable time of day, delegating ordering, equality,
 * hashing and text to the wrapped value. The field constructor turns range errors into
 * IllegalArgumentException, and parse sends the standard format through LocalTime.parse while any
 * other format parses the input itself.
 */
package unnamed

import java.time.DateTimeException
import java.time.LocalTime
import java.time.format.DateTimeParseException
import kotlinx.datetime.DateTimeFormatException
import kotlinx.serialization.Serializable

@Serializable(with = SimpleTimeSerializer::class)
class SimpleTime(private val value: LocalTime) : Comparable<SimpleTime> {

    /**
     * Out-of-range fields, for example hour 24, make LocalTime.of throw, which surfaces as
     * IllegalArgumentException.
     */
    constructor(hour: Int, minute: Int, second: Int, nanosecond: Int) : this(
        try {
            LocalTime.of(hour, minute, second, nanosecond)
        } catch (e: DateTimeException) {
            throw IllegalArgumentException(e)
        }
    )

    override fun compareTo(other: SimpleTime) = value.compareTo(other.value)

    /**
     * Seconds since midnight, for example 01:00:30 gives 3630.
     */
    fun toSecondOfDay(): Int = value.toSecondOfDay()

    override fun equals(other: Any?) = this === other || other is SimpleTime && value == other.value

    override fun hashCode() = value.hashCode()

    override fun toString() = value.toString()

    companion object {

        private val MIN = SimpleTime(LocalTime.MIN)
        private val MAX = SimpleTime(LocalTime.MAX)

        // The fast path is taken only when format is the very instance returned by
        // Format.standard(), since === compares identity.
        fun parse(input: CharSequence, format: TextFormat<SimpleTime> = defaultTimeFormat()): SimpleTime = if (format === Format.standard()) {
            try {
                SimpleTime(LocalTime.parse(input))
            } catch (e: DateTimeParseException) {
                // Parse failures reach callers as DateTimeFormatException rather than the
                // java.time exception.
                throw DateTimeFormatException(e)
            }
        } else {
            format.parse(input)
        }
    }

    object Format {
        fun standard(): TextFormat<SimpleTime> = standardTimeFormat()
    }
}
