/*
 * Reads bytes from a ByteInput into a new array; by default, all remaining bytes.
 */
package unnamed

public fun ByteInput.readBytes(count: Int = remaining().toInt()): ByteArray = ByteInputs.readByteArray(this, count)
