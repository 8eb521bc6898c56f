package unnamed

/**
 * Reads a single byte from a segment of a byte source.
 *
 */
fun interface ByteAccessor {

    /**
     * Reading a single byte from the source
     *
     * @param segment of a source text, whose bytes are accessed
     * @param offset of a byte to be accessed
     *
     * @return an accessed byte
     */
    fun readByte(segment: ByteSegment, offset: Int): Byte

}
