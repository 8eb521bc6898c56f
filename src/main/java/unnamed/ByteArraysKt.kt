/*
 * Top-level wrappers that pass long reads and writes on byte arrays, random byte filling and hex
 * parsing into UuidValue to the matching extension functions, with no logic of their own.
 */
package unnamed

fun Long.writeLongBytes(dst: ByteArray, dstOffset: Int, startIndex: Int, endIndex: Int) {
    this.writeLong(dst, dstOffset, startIndex, endIndex)
}

fun ByteArray.readLongBytes(index: Int): Long {
    return readLong(index)
}

fun fillRandomBytes(destination: ByteArray) {
    RandomHolder.random().nextBytes(destination)
}

fun fromHexString(hexString: String): UuidValue {
    return hexString.fromHex()
}

fun fromHexDashString(hexDashString: String): UuidValue {
    return hexDashString.fromHexDash()
}
