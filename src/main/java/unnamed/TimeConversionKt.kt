package unnamed

/**
 * Converts [value] from [sourceUnit] to [targetUnit].
 */
fun convertAmount(value: Long, sourceUnit: l81, targetUnit: l81) =
    targetUnit.b().convert(value, sourceUnit.b())

/**
 * Same conversion as convertAmount, with the Long result type declared.
 */
fun convertValue(value: Long, sourceUnit: l81, targetUnit: l81): Long =
    targetUnit.b().convert(value, sourceUnit.b())
