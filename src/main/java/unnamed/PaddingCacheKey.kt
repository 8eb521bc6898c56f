/*
 * Number field directive whose arguments follow the padding: ZERO passes 2 and null, SPACE passes
 * 1 and 2, any other style 1 and null. Two keys are equal and hash alike when their padding
 * matches.
 */
package unnamed

internal class PaddingCacheKey(private val padding: PaddingStyle) : NumberFieldDirective<FieldContainer>(
    FieldSet.target.accessor(),
    if (padding == PaddingStyle.ZERO) 2 else 1,
    if (padding == PaddingStyle.SPACE) 2 else null
) {

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is PaddingCacheKey -> padding == other.padding
            else -> false
        }
    }

    override fun hashCode(): Int {
        return padding.hashCode()
    }
}
