/*
 * Holds a fixed-point value as one integer plus a count of digits after the point. Comparison and
 * equality scale both sides to the larger digit count, and toString prints that many decimals.
 */
package unnamed

class DecimalFraction(private val fractionalPart: Int, private val digits: Int) : Comparable<DecimalFraction> {
    init {
        require(digits >= 0) { "Digits must be non-negative, but was $digits" }
    }

    /**
     * Scaling only ever goes up to the larger count, so no digits are truncated and 5 with 1 digit
     * equals 50 with 2.
     */
    override fun compareTo(other: DecimalFraction): Int {
        val maxDigits = maxOf(digits, other.digits)
        val thisValue = this.scaleTo(maxDigits)
        val otherValue = other.scaleTo(maxDigits)
        return thisValue.compareTo(otherValue)
    }

    /**
     * Adding digits multiplies by a table entry and removing digits divides, which truncates the
     * dropped digits.
     */
    fun scaleTo(newDigits: Int): Int {
        if (newDigits == digits) return fractionalPart
        if (newDigits > digits) {
            return fractionalPart * Powers.ofTen()[newDigits - digits]
        }
        return fractionalPart / Powers.ofTen()[digits - newDigits]
    }

    override fun equals(other: Any?): Boolean {
        return other is DecimalFraction && compareTo(other) == 0
    }

    override fun hashCode(): Int {
        throw UnsupportedOperationException("DecimalFraction is not supposed to be used as a hash key")
    }

    override fun toString(): String {
        val powerNumber = Powers.ofTen()[digits]
        val integralPart = fractionalPart / powerNumber
        // Adding powerNumber keeps leading zeros. If Powers.ofTen()[2] is 100, then 1205 gives 5 +
        // 100 = 105, which prints as "12.05".
        val valueWithDigits = fractionalPart % powerNumber + powerNumber
        return "${integralPart}.${valueWithDigits.toString().removePrefix("1")}"
    }
}
