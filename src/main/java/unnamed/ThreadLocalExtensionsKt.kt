/*
 * Pairs this thread-local with a value by building an a75.
 */
package unnamed

fun <T> ThreadLocal<T>.asContextElement(value: T): u65<T> =
    a75(value, this)
