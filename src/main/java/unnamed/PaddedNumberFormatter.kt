/*
 * Formatter built from an Int extractor and a minimum digit count; init accepts only 0 through 9,
 * so 10 throws IllegalArgumentException.
 */
package unnamed

class PaddedNumberFormatter<T> (
    private val formatter : (T) -> Int,
    private val zeroPadding : Int,
    private val outputPlusOnExceededWidth: Int?
) : Formatter<T> {
    init {
        require(zeroPadding >= 0) { "The minimum number of digits ($zeroPadding) is negative" }
        require(zeroPadding <= 9) { "The minimum number of digits ($zeroPadding) exceeds the length of an Int" }
    }
}
