/*
 * Turns digit runs over [start, end) into Ints, with an overflow-checked variant, and wraps
 * non-null receiver-function results as Result.Found.
 */
package unnamed

internal fun CharSequence.parseDigits(start: Int, end: Int): Int {
    var result = 0
    for (i in start until end) {
        // Digits accumulate left to right: "42" gives 4*10+2 = 42, and an empty range gives 0.
        result = result * 10 + CharDigits.digitOf(get(i))
    }
    return result
}

internal fun CharSequence.parseDigitsOrNull(start: Int, end: Int): Int? {
    var result = 0
    for (i in start until end) {
        val digit = CharDigits.digitOf(get(i))
        // Stop before the running total would pass Int.MAX_VALUE and wrap.
        if (result > (Int.MAX_VALUE - digit) / 10) return null
        result = result * 10 + digit
    }
    return result
}

internal fun <T, R> ReceiverFunction<in T, R>.applyOrNull(receiver: T, value: R): Result? =
    (invoke(receiver, value) ?: return null).let(Result::Found)
