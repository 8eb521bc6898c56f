/*
 * Wraps a ByteChannel in a ScopeWrapper through an extension function.
 */
package unnamed

fun ByteChannel.toScopeWrapper(): ScopeWrapper = ScopeWrapper(this)
