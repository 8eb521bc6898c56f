/*
 * Static helpers that return the largest or smallest of several numbers or of two comparable
 * values.
 */
package unnamed

internal abstract class ExtremaUtils : ComparisonUtilsBase() {
    companion object {
        @JvmStatic
        public fun minFloat(a: Float, vararg other: Float): Float {
            var min = a
            // With no extra arguments the first value is returned; a NaN anywhere makes the result
            // NaN.
            for (e in other) min = minOf(min, e)
            return min
        }

        @JvmStatic
        public fun maxFloat(a: Float, vararg other: Float): Float {
            var max = a
            for (e in other) max = Math.max(max, e)
            return max
        }


        @JvmStatic
        public fun <T : Comparable<T>> maxOf(a: T, b: T): T {
            // On a tie the first argument is returned.
            return if (a >= b) a else b
        }

        @JvmStatic
        public fun maxInt(a: Int, vararg other: Int): Int {
            var max = a
            for (e in other) max = Math.max(max, e)
            return max
        }
    }
}
