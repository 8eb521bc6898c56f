/*
 * Writes integer values as unsigned decimal text, for example a byte of -1 as "255". forceQuoting,
 * fixed at construction, decides whether QuotingWriter's quoted or unquoted output is used.
 */
package unnamed

internal class UnsignedQuotingWriter(writer: TextWriter, private val forceQuoting: Boolean) :
    QuotingWriter(writer) {
    override fun writeByte(value: Byte) {
        @OptIn(ExperimentalUnsignedTypes::class)
        write(value.toUByte().toString())
    }

    /**
     * Reads the same bits as unsigned, so -1 is written as "4294967295".
     */
    override fun writeInt(value: Int) {
        @OptIn(ExperimentalUnsignedTypes::class)
        write(value.toUInt().toString())
    }

    override fun writeLong(value: Long) {
        @OptIn(ExperimentalUnsignedTypes::class)
        write(value.toULong().toString())
    }

    override fun writeShort(value: Short) {
        @OptIn(ExperimentalUnsignedTypes::class)
        write(value.toUShort().toString())
    }

    /**
     * Every numeric override ends here, so all sizes share one quoting rule.
     */
    private fun write(unsignedValue: String) {
        if (forceQuoting) {
            writeQuoted(unsignedValue)
        } else {
            writeUnquoted(unsignedValue)
        }
    }
}
