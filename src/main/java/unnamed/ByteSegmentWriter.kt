/*
 * Writes one to four bytes into a Segment at ptr, with a separate method for each byte count.
 */
package unnamed

interface ByteSegmentWriter {
    fun setSingle(segment: Segment, ptr: Int, char0: Byte)

    fun setPair(segment: Segment, ptr: Int, char0: Byte, char1: Byte)

    fun setTriple(segment: Segment, ptr: Int, char0: Byte, char1: Byte, char2: Byte)

    fun setQuad(segment: Segment, ptr: Int, char0: Byte, char1: Byte, char2: Byte, char3: Byte)
}
