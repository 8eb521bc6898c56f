package unnamed

/**
 * Line ending styles, stored as a bit mask so that several styles can be combined.
 */
@JvmInline
public value class LineEnding private constructor(private val mode: Int) {

    /**
     * Checks whether all line ending styles of [other] are part of this one.
     */
    public operator fun contains(other: LineEnding): Boolean = (mode or other.mode) == mode

    /**
     * Combines this line ending style with [other].
     */
    public fun union(other: LineEnding): LineEnding = LineEnding(mode or other.mode)

    /**
     * Provides a readable string representation of the line ending style.
     *
     * @return A descriptive string of the line ending style (e.g., "CR", "LF", "CRLF").
     */
    public override fun toString(): String =
        when (this) {
            // The single flags print their own names, and any combination falls through to a list
            // of the styles it contains.
            CR -> "CR"
            LF -> "LF"
            CRLF -> "CRLF"
            else -> values.filter { value ->
                contains(value)
            }.toString()
        }

    /**
     * Each style owns one bit, and ALL (0x7) is the union of the three, so contains and union stay
     * bitwise.
     */
    public companion object {

        /**
         * Carriage return (`CR`, `0xD`) line ending style.
         */
        public val CR: LineEnding = LineEnding(0x1)

        /**
         * Line feed (`LF`, `0xA`) line ending style.
         */
        public val LF: LineEnding = LineEnding(0x2)

        /**
         * Carriage return followed by line feed (`CRLF`, `0xD0xA`) line ending style.
         */
        public val CRLF: LineEnding = LineEnding(0x4)

        /**
         * The set of all line ending styles, including `CR`, `LF`, and `CRLF`.
         */
        public val ALL: LineEnding = LineEnding(0x7)

        /**
         * List of available line ending styles.
         */
        private val values: List<LineEnding> = listOf(CR, LF, CRLF)
    }
}
