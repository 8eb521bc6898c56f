/*
 * Transformation keyed only by padding. ZERO passes 2 as the second argument and SPACE passes 2 as
 * the third; other values pass 1 and null.
 */
package unnamed

internal class PaddingTransformation(
    private val padding: sl3
) : yl5<u75>(
    v75.a_3.c(),
    if (padding == sl3.ZERO) 2 else 1,
    if (padding == sl3.SPACE) 2 else null
) {
    /**
     * Equality and hashCode both depend only on padding.
     */
    override fun equals(other: Any?): Boolean {
        return other is PaddingTransformation && this.padding == other.padding
    }

    override fun hashCode(): Int {
        var result = padding.hashCode()
        return result
    }
}
