package unnamed

import java.io.OutputStream
import java.nio.channels.WritableByteChannel

/**
 * A sink that keeps a buffer internally so that callers can do small writes without a performance
 * penalty. It also exposes the bytes of its buffer.
 */
interface BufferedSink : WritableByteChannel, ByteSink {
    /**
     * Returns this sink's internal buffer.
     */
    val buffer: Buffer

    /**
     * Returns an output stream that writes to this sink.
     */
    fun outputStream(): OutputStream

    /**
     * Writes buffered data to the underlying sink.
     */
    fun emit(): BufferedSink

    /**
     * Writes complete segments of buffered data to the underlying sink.
     */
    fun emitCompleteSegments(): BufferedSink

    /**
     * Encodes the whole string as UTF-8 and returns this sink so calls can be chained.
     */
    fun writeUtf8(string: String): BufferedSink

    /**
     * Writes only the characters from beginIndex up to, but not including, endIndex.
     */
    fun writeUtf8Range(string: String, beginIndex: Int, endIndex: Int): BufferedSink

    /**
     * Removes all bytes from [source] and appends them to this sink. Returns the number
     * of bytes read.
     */
    fun writeAll(source: ByteSource): Long

    /**
     * Writes [byteString] to this sink.
     */
    fun writeByteString(byteString: ByteString): BufferedSink

    /**
     * Writes the whole array, and returns this sink for chaining.
     */
    fun write(source: ByteArray): BufferedSink

    /**
     * Writes byteCount bytes starting at offset in source.
     */
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    /**
     * Encodes the Unicode value [codePoint] in UTF-8 and writes it to this sink.
     */
    fun writeUtf8CodePoint(codePoint: Int): BufferedSink

    /**
     * Only the low 8 bits of b are written.
     */
    fun writeByte(b: Int): BufferedSink

    /** Writes a two-byte short to this sink. */
    fun writeShort(s: Int): BufferedSink

    /**
     * Writes a four-byte int to this sink.
     */
    fun writeInt(i: Int): BufferedSink

    /**
     * Little-endian counterpart of writeInt.
     */
    fun writeIntLe(i: Int): BufferedSink

    /**
     * Writes v as hexadecimal text, not as raw bytes.
     */
    fun writeHexadecimalLong(v: Long): BufferedSink

    /** Writes a long to this sink in signed decimal form (i.e., as a string in base 10). */
    fun writeDecimalLong(v: Long): BufferedSink
    /**
     * Writes the eight raw bytes of v.
     */
    fun writeLong(v: Long): BufferedSink
    /**
     * Pushes buffered bytes through to the underlying sink.
     */
    override fun flush()
}
