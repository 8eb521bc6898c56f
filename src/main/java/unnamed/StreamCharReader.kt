/*
 * Adapts an InputStream to CharReader, decoding its bytes with CharsetConstants.UTF_8 and passing
 * each read call straight through.
 */
package unnamed

import java.io.InputStream

internal class StreamCharReader(stream: InputStream) : CharReader {
    private val decoder = StreamDecoder(stream, CharsetConstants.UTF_8)
    override fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int =
        decoder.read(buffer, bufferOffset, count)
}
