/*
 * Extension that ignores its receiver and always returns null for any type.
 */
package unnamed

fun <T : Any> T?.orNull(): T? = null
