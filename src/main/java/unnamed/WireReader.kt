/*
 * Declares a tag-based reader for an encoded message. Callers read or check a tag, then decode the
 * field as a string, bytes or a 32- or 64-bit number, or skip it.
 */
package unnamed

import java.io.IOException
import java.net.ProtocolException

interface WireReader {

    @Throws(IOException::class)
    fun readTag(): Int

    @Throws(IOException::class)
    fun nextTag(): Int

    @Throws(IOException::class)
    fun checkLastTag(tag: Int)

    fun getLastTag(): Int

    /**
     * String and byte reads declare ProtocolException, which is itself an IOException.
     */
    @Throws(ProtocolException::class)
    fun readString(): String

    @Throws(ProtocolException::class)
    fun readBytes(): ByteString

    @Throws(IOException::class)
    fun readBytesTagged(token: Int): ByteString

    @Throws(IOException::class)
    fun readFixed64(): Long

    @Throws(IOException::class)
    fun readFixed32(): Int

    @Throws(IOException::class)
    fun readInt64(): Long

    @Throws(IOException::class)
    fun skip()

    fun getUnknownFields(): ProtoReader
}
