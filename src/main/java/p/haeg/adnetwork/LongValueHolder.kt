/*
 * Holds one mutable Long, which starts at -1.
 */
package p.haeg.adnetwork

internal class LongValueHolder {
    var value: Long = -1L
    fun clear() {}
}
