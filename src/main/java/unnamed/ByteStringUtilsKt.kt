/*
 * Turns bytes read from an UnsafeInput into a ByteString through UnsafeByteStrings.wrap.
 */
package unnamed

public fun UnsafeInput.readByteString(): ByteString {
	return UnsafeByteStrings.wrap(readBytes())
}

public fun UnsafeInput.readByteStringOfSize(byteCount: Int): ByteString {
	return UnsafeByteStrings.wrap(readBytesOfSize(byteCount))
}
