/*
 * Searches a Buffer's bytes for one value within a half-open index range and reports whether a
 * Buffer holds no bytes.
 */
package unnamed

public inline fun Buffer.indexOf(b: Byte, startIndex: Int, endIndex: Int): Int {
  // startIndex must name an existing byte, so any call on an empty buffer fails here, while
  // endIndex is exclusive and may equal size().
  require(startIndex >= 0 && startIndex < size()) { "$startIndex" }
  require(startIndex <= endIndex && endIndex <= size()) { "$endIndex" }

  var offset = offset()
  val bytes = digest(true)
  for (i in startIndex until endIndex) {
    if (bytes[offset + i] == b) return i
  }
  return -1
}

public inline val Buffer.isEmpty: Boolean
  get() = size() == 0
