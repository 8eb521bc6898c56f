/*
 * Decodes values from an input stream into a Sequence, auto-detecting the stream format by
 * default.
 */
package unnamed

import java.io.InputStream

public fun <T> Json.decodeFromStream(
	stream: InputStream,
	deserializer: DeserializationStrategy<T>,
	format: StreamFormat = StreamFormat.AUTO_DETECT
): Sequence<T> {
	return decodeSequence(this, StreamCharReader(stream), deserializer, format)
}
