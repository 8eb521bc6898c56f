/*
 * For example, "a".joinWithDot("b") gives "a.b", and a null id returns the receiver unchanged.
 */
package unnamed

fun String.joinWithDot(id: String?) = this + id?.let { ".$id" }.orEmpty()
