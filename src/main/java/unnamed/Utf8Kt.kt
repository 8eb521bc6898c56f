/*
 * Helpers for UTF-8 conversion between strings and bytes, plus a lock factory.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock

fun String.toUtf8Bytes(): ByteArray = toByteArray(CharsetConstants.UTF_8)

fun newLock(): ReentrantLock = ReentrantLock()

fun utf8ToString(bytes: ByteArray) = bytes.toString(CharsetConstants.UTF_8)
