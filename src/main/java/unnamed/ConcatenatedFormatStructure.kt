/*
 * Combines several format providers in sequence, building one formatter and one parse structure
 * from the providers in list order.
 */
package unnamed

/**
 * A structure that formats and parses several [formats] one after another.
 */
open class ConcatenatedFormatStructure<T: Any>(val formats: List<FormatProvider<T>>) : FormatStructure<T>  {
    override fun createFormatter(): Formatter<T> {
        val subFormatters = formats.map { it.createFormatter() }
        // A single sub-formatter is returned unwrapped rather than inside a one-element list.
        return if (subFormatters.size == 1) subFormatters.single() else FormatterList(subFormatters)
    }

    override fun createStructure(): FormatterResult<T> {
        val subFormatStructures = formats.map { it.createStructure() }
        return concat(subFormatStructures)
    }

    /**
     * Equality and hash depend only on the ordered list, so the same providers in another order
     * are not equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ConcatenatedFormatStructure<*> &&
                formats == other.formats

    override fun hashCode(): Int =
        formats.hashCode()

    override fun toString(): String =
        formats.joinToString(separator = ", ", prefix = "ConcatenatedFormatStructure(", postfix = ")")
}
