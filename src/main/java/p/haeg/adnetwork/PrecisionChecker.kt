/*
 * Maps ad revenue precision levels to integers; isPrecise is true only when the string parses to
 * 3, so "3" or "03" pass while " 3", null or "2" do not.
 */
package p.haeg.adnetwork

enum class PrecisionChecker(val value: Int) {
    UNKNOWN(0),
    ESTIMATED(1),
    PUBLISHER_PROVIDED(2),
    PRECISE(3);

    companion object {
        fun isPrecise(precisionString: String? ): Boolean {
            return precisionString?.toIntOrNull() == PRECISE.value
        }
    }
}
