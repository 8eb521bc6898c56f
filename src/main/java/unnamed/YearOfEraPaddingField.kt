/*
 * Defines a signed year field directive whose width arguments depend on the padding. Equality and
 * hashing use both the padding and the era flag.
 */
package unnamed

private class YearOfEraPaddingField
internal constructor(private val padding: Padding, private val isYearOfEra: Boolean = false) : SignedIntFieldDirective<DateValues>(
        DateAccessors.year,
        if (padding != Padding.ZERO) 1 else 4,
        null,
        if (padding == Padding.SPACE) 4 else null,
        4,
) {

    override fun equals(other: Any?): Boolean {
        if (other is YearOfEraPaddingField == false) return false
        val other: YearOfEraPaddingField = other as YearOfEraPaddingField
        return padding == other.padding
                && isYearOfEra == other.isYearOfEra
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal instances hash alike.
        return padding.hashCode() * 31 + isYearOfEra.hashCode()
    }
}
