/*
 * Factories for a fresh DefaultSink buffer and for buffering wrappers around plain sources and
 * sinks.
 */
package unnamed

internal fun newBuffer(): ByteSink = DefaultSink()

internal fun ByteSource.asBufferedSource(): BufferedByteSource = BufferingSource(this)

internal fun ByteSink.asBufferedSink(): BufferedByteSink = BufferingSink(this)
