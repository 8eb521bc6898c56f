package unnamed

/**
 * No overflow check, so long digit runs wrap silently; "123" gives 123.
 */
internal fun CharSequence.parseDigits(start: Int, end: Int): Int {
    var result = 0
    for (i in start until end) {
        result = result * 10 + CharDigits.digitOf(get(i))
    }
    return result
}

internal fun CharSequence.parseDigitsOrNull(start: Int, end: Int): Int? {
    var result = 0
    for (i in start until end) {
        result = result * 10 + CharDigits.digitOf(get(i))
        // A negative running total means the value passed Int.MAX_VALUE and wrapped.
        if (result < 0) return null
    }
    return result
}

internal fun <T, R> ReceiverFunction<in T, R>.applyOrNull(receiver: T, value: R): Result? =
    (invoke(receiver, value) ?: return null).let(Result::Found)
